/*
 * Adds spacing around each list item on the horizontal axis, the vertical axis or both, with extra
 * offsets for the first and last items.
 */
package com.prisario.videoeditor.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private boolean horizontal;
    private boolean vertical;
    private int spacing;
    private int startOffset, endOffset;
    private boolean edgeFlag;

    public RecyclerItemDecoration(int spacing, boolean horizontal, boolean vertical) {
        this(spacing, horizontal, vertical, 0, 0, true);
    }

    /**
     * Spacing is applied on both sides of every item, so two neighbors end up 2 * spacing apart;
     * the three-argument constructor passes 0 offsets and hasEdge true.
     */
    public RecyclerItemDecoration(int spacing, boolean horizontal, boolean vertical, int startOffset, int endOffset, boolean hasEdge) {
        this.spacing = spacing;
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.edgeFlag = hasEdge;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The layout position is compared with the adapter's item count to find the first and last
        // items; a single item is both.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int itemCount = parent.getAdapter().getItemCount();
        if (horizontal) {
            outRect.left = spacing;
            outRect.right = spacing;
            // Horizontal extras apply only when hasEdge is false; for example, spacing 8 and
            // startOffset 16 give the first item a left inset of 24, while the others get 8.
            if (position == 0 && !edgeFlag) {
                outRect.left = spacing + startOffset;
            }
            if (position == itemCount - 1 && !edgeFlag) {
                outRect.right = spacing + endOffset;
            }
        }
        if (vertical) {
            outRect.top = spacing;
            outRect.bottom = spacing;
            // Vertical extras apply only when hasEdge is true, which adds startOffset above the
            // first item and endOffset below the last.
            if (position == 0 && edgeFlag) {
                outRect.top = spacing + startOffset;
            }
            if (position == itemCount - 1 && edgeFlag) {
                outRect.bottom = spacing + endOffset;
            }
        }
    }
}
