/*
 * Binds a list of MediaSet groups to a RecyclerView, one cell per set showing a cover image loaded
 * by Glide, the set's name and its count. The view holder looks up its three views once per
 * inflated cell, and onBindViewHolder fills them and installs a click handler that forwards the
 * bound position to an optional OnItemClickListener.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.entity.MediaSet;
import com.prisario.videoeditor.utils.LogUtils;
import com.media.moviestudio.R;

import java.util.ArrayList;

public class AllMediaRecyclerAdapter extends RecyclerView.Adapter<AllMediaRecyclerAdapter.AllMediaViewHolder> {
    private Context context;
    /**
     * Held by reference as passed to the constructor; item count and binding read it directly, so
     * changes made by the owner show up after a notify call.
     */
    private ArrayList<MediaSet> mediaSets;
    OnItemClickListener clickListener;

    public AllMediaRecyclerAdapter(Context context, ArrayList<MediaSet> mediaSets) {
        this.context = context;
        this.mediaSets = mediaSets;
    }

    @Override
    public void onBindViewHolder(@NonNull AllMediaViewHolder holder, final int position) {

        // Each set must hold at least one item, because the cover path below is read from index 0.
        MediaSet mediaSet = mediaSets.get(position);

        // the first item of the set serves as its cover
        String path = mediaSet.getMediaItems().get(0).path;
        // Glide loads the path asynchronously, crops it to fill the view and skips the fade
        // animation, so a recycled cell switches images at once.
        RequestBuilder<Drawable> builder = Glide.with(this.context).load(path);
        builder.centerCrop();
        builder.dontAnimate();
        builder.into(holder.image);
        holder.nameText.setText(mediaSet.name);
        holder.countText.setText(mediaSet.count + "");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a listener is set are ignored, and the position passed on is
                // the one captured when this cell was bound.
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                    LogUtils.log("onBindViewHolder", "position==" + position +", mediaSet===" + mediaSets.get(position).toString());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mediaSets.size();
    }

    @NonNull
    @Override
    public AllMediaViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fragment_all_media, viewGroup, false);
        return new AllMediaViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class AllMediaViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView nameText;
        private TextView countText;

        public AllMediaViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            nameText = itemView.findViewById(R.id.name_txt);
            countText = itemView.findViewById(R.id.count_txt);
        }
    }
}
