/*
 * Supplies itemCount rows to a RecyclerView, each an image view showing the same vector_back
 * drawable whatever its position. Rows are inflated from item_video_preview_layout using the
 * stored context.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.media.moviestudio.R;

public class VideoPreviewAdapter extends RecyclerView.Adapter<VideoPreviewAdapter.PreviewViewHolder>
{
    private Context context;
    private int itemCount;

    @Override
    public void onBindViewHolder(@NonNull PreviewViewHolder holder, int position)
    {
        // The position is not used, so every row looks the same.
        holder.imageView.setImageResource(R.drawable.vector_back);
    }

    @Override
    public int getItemCount()
    {
        // Returns the stored itemCount field; the rows carry no per-item data.
        return itemCount;
    }

    @NonNull
    @Override
    public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_preview_layout, parent, false);
        return new PreviewViewHolder(view);
    }

    class PreviewViewHolder extends RecyclerView.ViewHolder
    {
        ImageView imageView;

        public PreviewViewHolder(@NonNull View view)
        {
            super(view);
            imageView = view.findViewById(R.id.image_preview);
        }
    }
}
