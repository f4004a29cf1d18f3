/*
 * Items that sit side by side are 2 * horizontalSpace apart, and the outer items are
 * horizontalSpace from the edges.
 */
package com.prisario.videoeditor.view.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts horizontalSpace on each side of every item and verticalSpace below it.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;

    public SpacesItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Nothing is added above an item, so the first row gets no top gap.
        outRect.set(horizontalSpace, 0, horizontalSpace, verticalSpace);
    }
}
