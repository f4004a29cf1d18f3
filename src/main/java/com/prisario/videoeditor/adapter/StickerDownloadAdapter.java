/*
 * A RecyclerView adapter that shows sticker images from a list of path strings, loading each one
 * with Glide. A click on an image reports that item's path to OnStickerClickListener. setStickers
 * replaces the list and redraws everything; with a null list the count is zero.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.media.moviestudio.R;

import java.util.List;

public class StickerDownloadAdapter extends RecyclerView.Adapter<StickerDownloadAdapter.StickerDownloadHolder> {

    private Context context;
    private List<String> stickerPaths;
    private OnStickerClickListener listener;

    public StickerDownloadAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerDownloadHolder holder, int position) {
        // Skips loading and the click handler when the list is null or empty.
        if (stickerPaths != null && !stickerPaths.isEmpty()) {
            Glide.with(context).load(stickerPaths.get(position)).into(holder.stickerView);
            holder.stickerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the path at the position captured when this row was bound, not
                        // the holder's current adapter position.
                        listener.onStickerSelected(stickerPaths.get(position));
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public StickerDownloadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sticker_layout, parent, false);
        return new StickerDownloadHolder(view);
    }

    public void setStickers(List<String> stickerPaths) {
        // Keeps the caller's list reference rather than a copy.
        this.stickerPaths = stickerPaths;
        this.notifyDataSetChanged();
    }

    public void setOnStickerClickListener(OnStickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return stickerPaths == null ? 0 : stickerPaths.size();
    }

    class StickerDownloadHolder extends RecyclerView.ViewHolder {

        ImageView stickerView;

        public StickerDownloadHolder(@NonNull View itemView) {
            super(itemView);
            stickerView = itemView.findViewById(R.id.sticker_img);
        }
    }

    public interface OnStickerClickListener {
        void onStickerSelected(String path);
    }
}
