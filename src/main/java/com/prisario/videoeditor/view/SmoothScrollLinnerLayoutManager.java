/*
 * A LinearLayoutManager whose smoothScrollToPosition runs a LinearSmoothScroller at 20 ms per
 * inch, a little faster than the scroller's default of 25.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLinnerLayoutManager extends LinearLayoutManager {

    public SmoothScrollLinnerLayoutManager(Context context) {
        super(context);
    }

    public SmoothScrollLinnerLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       final int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Returns milliseconds per pixel; at 400 dpi this is 0.05 ms per pixel, so
                        // a 1000-pixel scroll takes about 50 ms.
                        return 20f / (float) displayMetrics.densityDpi;
                    }

                };
        // The target must be set before startSmoothScroll so the scroller knows where to stop.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
