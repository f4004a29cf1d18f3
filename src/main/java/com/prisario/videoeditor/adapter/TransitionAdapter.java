/*
 * Lists transition effects as thumbnails with titles and tracks the selected one through each
 * EditItem's own selected flag. Row 0 is always drawn with fixed "none" artwork instead of its
 * item's drawable. A tap clears every flag, marks the tapped item and reports its position to an
 * ItemClickListener. selectItem does the same from code and then redraws every row.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.entity.EditItem;
import com.prisario.videoeditor.utils.LogUtils;
import com.prisario.videoeditor.view.recyclerview.ItemClickListener;
import com.media.moviestudio.R;

import java.util.List;

public class TransitionAdapter extends RecyclerView.Adapter<TransitionAdapter.MyTransitionHolder>
{
    private Context context;
    private List<EditItem> transitionItems;
    private ItemClickListener listener;

    public TransitionAdapter(Context context, List<EditItem> items)
    {
        this.context = context;
        this.transitionItems = items;
    }

    /**
     * Resets the flag on every item without notifying the RecyclerView, so the views change only
     * on their next bind.
     */
    public void clearSelection()
    {
        for (int i = 0; i < transitionItems.size(); i++)
        {
            transitionItems.get(i).setSelected(false);
        }
    }

    public void selectItem(int index)
    {
        clearSelection();
        // The index goes straight to get with no range check, so it must lie inside the list.
        transitionItems.get(index).setSelected(true);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyTransitionHolder holder, final int position)
    {
        final EditItem item = transitionItems.get(position);
        if (item == null)
        {
            return;
        }
        // The first row ignores its item's drawable and uses the fixed "none" thumbnail and "none"
        // selection icon. Every other row shows the item's drawable with the rect selection frame.
        if (position == 0)
        {
            LogUtils.log("adada", "adad");
            holder.thumbnailView.setBackgroundResource(R.drawable.vector_texiao_none);
            holder.selectIcon.setImageResource(R.drawable.vector_texiao_selected_none);
        } else
        {
            holder.thumbnailView.setBackgroundResource(item.getDrawable());
            holder.selectIcon.setImageResource(R.drawable.rect);
        }

        holder.titleText.setText(item.getTitle());
        // INVISIBLE rather than GONE keeps the icon's space, so rows keep their size when the
        // selection moves.
        holder.selectIcon.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the flags change here and the adapter is not notified, so the selection
                // icons update when rows are next bound, for example after selectItem.
                clearSelection();
                item.setSelected(true);
                if (listener != null)
                {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public void setOnTransitionClickListener(ItemClickListener listener)
    {
        this.listener = listener;
    }


    @Override
    public int getItemCount()
    {
        return transitionItems.size();
    }

    @NonNull
    @Override
    public MyTransitionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_edit_transition_layout, parent, false);
        return new MyTransitionHolder(view);
    }

    public class MyTransitionHolder extends RecyclerView.ViewHolder
    {
        AppCompatImageView thumbnailView;
        ImageView selectIcon;
        TextView titleText;

        public MyTransitionHolder(@NonNull View itemView)
        {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.img_transition);
            selectIcon = itemView.findViewById(R.id.img_select);
            titleText = itemView.findViewById(R.id.transition_title);
        }
    }
}
