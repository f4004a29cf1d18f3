/*
 * A RecyclerView adapter listing the filter sets that FilterDataHelper returns when the adapter is
 * built. Each row shows the set's drawable and name on the set's color. A click reports the
 * current position and the entity to OnFilterSetClickListener. The first row can be outlined with
 * a foreground drawable; setHighlightFirst toggles this and rebinds only that row.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.base.core.data.helper.FilterDataHelper;

import com.prisario.videoeditor.entity.FilterEntity;
import com.media.moviestudio.R;

import java.util.List;

public class FilterSetAdapter extends RecyclerView.Adapter<FilterSetAdapter.FilterSetHolder> {

    private Context context;
    /**
     * Filled once in the constructor and never replaced, so later changes in FilterDataHelper are
     * not picked up.
     */
    private final List<FilterEntity> filterEntities;
    private OnFilterSetClickListener listener;
    /**
     * Affects position 0 only.
     */
    private boolean highlightFirst;

    public FilterSetAdapter(Context context) {
        this.context = context;
        filterEntities = FilterDataHelper.getFilterEntities();

    }

    @Override
    public void onBindViewHolder(@NonNull FilterSetHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterSetHolder holder, int position, @NonNull List<Object> payloads) {
        // notifyItemChanged(0) from setHighlightFirst carries no payload, so it takes the full
        // bind path, which also ends in updateForeground.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.updateForeground(position);
        }
    }

    @NonNull
    @Override
    public FilterSetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterSetHolder(LayoutInflater.from(context).inflate(R.layout.filter_set_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return filterEntities.size();
    }

    public void setOnItemClickListener(OnFilterSetClickListener listener) {
        this.listener = listener;
    }

    class FilterSetHolder extends RecyclerView.ViewHolder {

        private ImageView thumbView;
        private TextView nameView;

        public FilterSetHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reads the holder's current adapter position rather than a value captured
                        // at bind time.
                        int position = getAdapterPosition();
                        listener.onItemClick(position, filterEntities.get(position));
                    }
                }
            });
            thumbView = itemView.findViewById(R.id.filter_set_thumb);
            nameView = itemView.findViewById(R.id.filter_set_name);
        }

        public void bind(int position) {
            FilterEntity entity = filterEntities.get(position);
            thumbView.setImageResource(entity.getDrawableId());
            nameView.setText(entity.getNameId());
            nameView.setBackgroundColor(entity.getColor());
            updateForeground(position);
        }

        /**
         * The item root must be a FrameLayout for the casts to work. The foreground is cleared
         * first because holders are recycled: a holder that drew row 0 outlined and is then reused
         * for row 3 must lose the outline.
         */
        public void updateForeground(int position) {

            ((FrameLayout) itemView).setForeground(null);
            // Only position 0 with highlightFirst true gets the rect drawable; position 0 with the
            // flag false stays plain.
            if (position == 0 && highlightFirst) {
                ((FrameLayout) itemView).setForeground(context.getDrawable(R.drawable.rect));
            }
        }
    }

    public void setHighlightFirst(boolean highlightFirst) {
        this.highlightFirst = highlightFirst;
        // Only row 0 can change, so only that row is rebound.
        notifyItemChanged(0);
    }


    public interface OnFilterSetClickListener {
        void onItemClick(int position, FilterEntity item);
    }
}
