/*
 * Lists share targets in a RecyclerView, each row an icon drawn as the view's background plus a
 * name, both taken from an EditItem. A tap reports only the row's position, not the item, to the
 * OnShareClickListener. The list is kept by reference, so changes to it appear on the next bind.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.entity.EditItem;
import com.media.moviestudio.R;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.MyShareViewHolder>
{
    private Context context;
    private List<EditItem> shareItems;
    private OnShareClickListener listener;

    public ShareAdapter(Context context, List<EditItem> items)
    {
        this.context = context;
        this.shareItems = items;
    }

    @Override
    public void onBindViewHolder(@NonNull MyShareViewHolder holder, final int position)
    {
        // An absent or empty list returns here, before get is reached with a position it could not
        // satisfy.
        if (shareItems == null || shareItems.isEmpty())
        {
            return;
        }
        EditItem item = shareItems.get(position);
        holder.iconView.setBackgroundResource(item.getDrawable());
        holder.nameView.setText(item.getTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener field is read when the click happens, so a listener registered
                // after binding still receives taps. The reported position is the one captured
                // when the row was bound.
                if (listener != null)
                {
                    listener.onShareClick(position);
                }
            }
        });
    }

    public void setOnShareClickListener(OnShareClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getItemCount()
    {
        return shareItems.size();
    }

    @NonNull
    @Override
    public MyShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_layout, null, false);
        return new MyShareViewHolder(view);
    }

    public class MyShareViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView iconView;
        private TextView nameView;

        public MyShareViewHolder(@NonNull View itemView)
        {
            super(itemView);
            iconView = itemView.findViewById(R.id.share_icon);
            nameView = itemView.findViewById(R.id.share_name);
        }
    }

    public interface OnShareClickListener
    {
        void onShareClick(int position);
    }
}
