/*
 * Binds a list of EditItem entries to icon-and-title cells and reports taps by position to an
 * OnIconClickListener. Each cell's icon selected state and title color come from the item's
 * selected flag. selectItem rewrites every flag and then rebinds the whole list.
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
import com.media.moviestudio.R;

import java.util.ArrayList;

public class ClipEditIconAdapter extends RecyclerView.Adapter<ClipEditIconAdapter.MyClipEditIconHolder> {
    private Context context;
    private ArrayList<EditItem> items;
    private OnIconClickListener listener;

    public interface OnIconClickListener {
        void onIconClick(int position);
    }


    public ClipEditIconAdapter(Context context, ArrayList<EditItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull MyClipEditIconHolder holder, final int position) {

        if (items == null || items.isEmpty()) return;

        EditItem item = items.get(position);
        if (item == null) return;

        holder.iconView.setBackgroundResource(item.getDrawable());
        holder.titleText.setText(item.getTitle());

        // The icon's selected state drives any state-dependent drawable on it, and the title
        // switches between the indicator color and white.
        if (item.isSelected()) {
            holder.iconView.setSelected(true);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.tabIndicate_color));
        } else {
            holder.iconView.setSelected(false);
            holder.titleText.setTextColor(context.getResources().getColor(R.color.white));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position captured at this bind.
                    listener.onIconClick(position);
                }
            }
        });
    }

    public void setClickListener(OnIconClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only index 1 can end up selected. selectItem(1) marks item 1 and clears the rest, while any
     * other position, such as 0, clears every item.
     */
    public void selectItem(int position) {
        for (int i = 0; i < items.size(); i++) {
            if (i == position && position == 1) {
                items.get(i).setSelected(true);
            } else {
                items.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @androidx.annotation.NonNull
    @Override
    public MyClipEditIconHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_clip_edit_option_layout, parent, false);
        return new MyClipEditIconHolder(view);
    }

    public class MyClipEditIconHolder extends RecyclerView.ViewHolder {
        AppCompatImageView iconView;
        TextView titleText;

        public MyClipEditIconHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.clip_edit_option_icon);
            titleText = itemView.findViewById(R.id.clip_edit_text);
        }
    }
}
