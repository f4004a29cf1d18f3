/*
 * A grid layout manager that turns off predictive item animations, so RecyclerView does not run
 * the extra pre-layout pass those animations need.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class GridLayoutManagerNoAnimate extends GridLayoutManager {
    public GridLayoutManagerNoAnimate(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridLayoutManagerNoAnimate(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning false makes RecyclerView lay out changes directly, without predictive animations.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
