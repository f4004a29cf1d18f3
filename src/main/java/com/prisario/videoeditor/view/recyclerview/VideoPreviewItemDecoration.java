/*
 * Adds edgeMargin to the left of the first item and, only when itemCount exceeds ten, to the right
 * of the last. Every other item gets no horizontal offset. itemCount is fixed when the object is
 * built.
 */
package com.prisario.videoeditor.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VideoPreviewItemDecoration extends RecyclerView.ItemDecoration {

    private int edgeMargin;
    private int itemCount;

    public VideoPreviewItemDecoration(int edgeMargin, int itemCount) {
        this.edgeMargin = edgeMargin;
        this.itemCount = itemCount;
    }

    public void getItemOffsets(Rect itemRect, View itemView, RecyclerView parent, RecyclerView.State state) {
        int index = parent.getChildAdapterPosition(itemView);
        // Example: with edgeMargin 16 and itemCount 12, index 0 gets left 16 and index 11 gets
        // right 16. With itemCount 8, the last item gets no margin.
        if (index == 0) {
            itemRect.left = edgeMargin;
            itemRect.right = 0;
        } else if (itemCount > 10 && index == itemCount - 1) {
            itemRect.left = 0;
            itemRect.right = edgeMargin;
        } else {
            itemRect.left = 0;
            itemRect.right = 0;
        }


    }
}
