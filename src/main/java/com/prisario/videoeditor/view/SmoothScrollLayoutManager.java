/*
 * A GridLayoutManager that catches any exception thrown while laying out children, printing it
 * without rethrowing. Its smoothScrollToPosition uses a LinearSmoothScroller slowed to 150 ms per
 * inch, six times slower than the scroller's default of 25.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLayoutManager extends GridLayoutManager {

    public SmoothScrollLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public SmoothScrollLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Any exception from the grid layout pass is printed and not rethrown, so layout
            // errors do not reach RecyclerView.
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       final int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Returns milliseconds per pixel; at 480 dpi this is 0.3125 ms per pixel,
                        // so a 1000-pixel scroll takes about 312 ms.
                        return 150f / (float) displayMetrics.densityDpi;
                    }

                };
        // The target is set before starting, so the scroller knows which position to bring into
        // view and stop at.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
