/*
 * Shows each EditItem as an icon with a title and forwards taps, by position, to an
 * ItemClickListener; it keeps no selection state.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.entity.EditItem;
import com.prisario.videoeditor.view.recyclerview.ItemClickListener;
import com.media.moviestudio.R;

import java.util.ArrayList;

public class EditRecyclerAdapter extends RecyclerView.Adapter<EditRecyclerAdapter.EditViewHolder> {
    private ArrayList<EditItem> items;
    private Context context;
    private ItemClickListener listener;

    public EditRecyclerAdapter(Context context, ArrayList<EditItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull EditViewHolder holder, final int position) {


        // The drawable resource and title are read from the item at each bind, so a change to an
        // EditItem appears only after its cell rebinds.
        holder.iconView.setBackgroundResource(items.get(position).getDrawable());
        holder.titleText.setText(items.get(position).getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is the one captured at this bind, so it matches the list only
                    // as long as every change to the list is followed by a rebind.
                    listener.onItemClick(position);
                }
            }
        });

    }

    public void setClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @androidx.annotation.NonNull
    @Override
    public EditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fragment_edit_layout, parent, false);
        return new EditViewHolder(view);
    }

    class EditViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView iconView;
        TextView titleText;

        public EditViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.edit_img);
            titleText = itemView.findViewById(R.id.edit_text);
        }
    }
}
