// Stand-in for com.truizlop.sectionedrecyclerview.SimpleSectionedAdapter (the SectionedRecyclerView
// library): a RecyclerView adapter whose items are grouped in sections, each led by a header that
// shows the section's title in a text view of the header layout.
package com.truizlop.sectionedrecyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SimpleSectionedAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_ITEM = -2;

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    /** The header layout. */
    protected abstract int getLayoutResource();

    /** The id of the header layout's title TextView. */
    protected abstract int getTitleTextID();

    protected abstract String getSectionHeaderTitle(int section);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    @Override
    public int getItemCount() {
        // This stub walks every section again on each call, while the library keeps a cached count
        // and position table that it rebuilds only when a data change is notified to the adapter.
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += 1 + getItemCountForSection(section);
        }
        return count;
    }

    /** {section, position in the section}; the position is -1 for the section's header. */
    private int[] locate(int position) {
        for (int section = 0; section < getSectionCount(); section++) {
            int size = 1 + getItemCountForSection(section);
            if (position < size) {
                return new int[]{section, position - 1};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("no item at this position");
    }

    public boolean isSectionHeaderPosition(int position) {
        return locate(position)[1] < 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutResource(), parent, false);
            return new HeaderViewHolder(view);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            ((TextView) holder.itemView.findViewById(getTitleTextID())).setText(getSectionHeaderTitle(at[0]));
        } else {
            onBindItemViewHolder((VH) holder, at[0], at[1]);
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
