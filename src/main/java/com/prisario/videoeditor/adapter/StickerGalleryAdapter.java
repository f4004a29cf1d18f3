/*
 * A RecyclerView adapter for the user's saved sticker gallery. It puts an add entry in front of
 * the saved items: a blank StickerGalleryData shown with the add icon and no delete button. Every
 * other row has a delete button, which removes the item from the SQLite store through
 * SqliteDataFetchHelper and then from the list. Row clicks, including the add entry, report the
 * current position and item to OnStickerGalleryClickListener.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.mediasdk.common.utils.CollectionUtils;
import com.prisario.videoeditor.entity.localRepository.SqliteDataFetchHelper;
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.List;

public class StickerGalleryAdapter extends RecyclerView.Adapter<StickerGalleryAdapter.MyViewHolder> {

    private Context context;
    private List<StickerGalleryData> galleryItems;
    private OnStickerGalleryClickListener listener;

    public StickerGalleryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Each image is loaded at 80 by 80 and cached on disk. For position 0 the second load
        // below targets the same ImageView and replaces this one.
        Glide.with(context).load(galleryItems.get(position).getPath()).diskCacheStrategy(DiskCacheStrategy.ALL).override(80, 80).into(holder.selectView);
        // the first item is the "add" entry and cannot be deleted
        if (position == 0) {
            Glide.with(context).load(R.drawable.vector_gallery_add).override(80, 80).into(holder.selectView);
            holder.deleteView.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteView.setVisibility(View.VISIBLE);
        }
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current position, because earlier deletions shift rows. The
                // NO_POSITION check covers a holder that is being removed.
                int pos = holder.getAdapterPosition();
                if (CollectionUtils.isEmpty(galleryItems) || pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // The item is deleted from the database, then from the list. For example, deleting
                // at position 2 in [add, s1, s2] leaves [add, s1]. Deleting the last saved item
                // leaves only the add entry.
                SqliteDataFetchHelper.deleteStickerGallery(galleryItems.get(pos));
                galleryItems.remove(pos);
                notifyDataSetChanged();
            }
        });
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // Position 0 also reaches the listener, carrying the blank add entry.
                if (listener != null && !CollectionUtils.isEmpty(galleryItems) && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(position, galleryItems.get(position));
                }
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sticker_gallery, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * An empty or null input leaves an empty list with no add entry.
     */
    public void setGalleryItems(List<StickerGalleryData> galleryItems) {
        // A new list is always built, so deletions never change the caller's list. For example,
        // the input [s1, s2] becomes [add, s1, s2].
        this.galleryItems = new ArrayList<>();
        if (!CollectionUtils.isEmpty(galleryItems)) {
            this.galleryItems.add(new StickerGalleryData());
            this.galleryItems.addAll(galleryItems);
        }
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView selectView;
        ImageView deleteView;
        View rootView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            selectView = itemView.findViewById(R.id.image_select);
            deleteView = itemView.findViewById(R.id.delete_img);
        }
    }

    public void setOnItemClickListener(OnStickerGalleryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return galleryItems == null ? 0 : galleryItems.size();
    }

    public interface OnStickerGalleryClickListener {
        void onItemClick(int position, StickerGalleryData galleryData);
    }
}
