/*
 * Shows sticker images in a RecyclerView, where each list entry is a drawable resource id. A tap
 * on an image is reported by its position to the OnStickerClickListener. A null list gives zero
 * rows, and binding also returns early on a null or empty list.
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

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder>
{
    private Context context;
    private List<Integer> stickers;
    private OnStickerClickListener listener;

    public StickerAdapter(Context context, List<Integer> stickers)
    {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, final int position)
    {
        if (stickers == null || stickers.isEmpty()) return;
        // Each entry is passed straight to setImageResource, so the list must hold drawable
        // resource ids.
        int id = stickers.get(position);
        holder.imageView.setImageResource(id);
        // The click is attached to the image view rather than the whole row, so only taps on the
        // image itself are reported.
        holder.imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onStickerClick(position);
                }
            }
        });
    }

    public void setOnStickerClickListener(OnStickerClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as zero rows, so RecyclerView never asks to bind a position from it.
        return stickers == null ? 0 : stickers.size();
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sticker_layout, parent, false);
        return new StickerViewHolder(view);
    }

    class StickerViewHolder extends RecyclerView.ViewHolder
    {
        ImageView imageView;

        public StickerViewHolder(@NonNull View itemView)
        {
            super(itemView);
            imageView = itemView.findViewById(R.id.sticker_img);
        }
    }

    public interface OnStickerClickListener
    {
        void onStickerClick(int position);
    }
}
