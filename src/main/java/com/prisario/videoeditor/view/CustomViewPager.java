/*
 * A ViewPager whose swipe paging can be switched off. While scrolling is disabled it neither
 * intercepts nor handles touch events, so touches go on to its children or back to its parent.
 * setCurrentItem is not overridden, so page changes made in code still work.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    /**
     * Defaults to true, which behaves like a plain ViewPager.
     */
    private boolean scrollEnabled = true;

    public CustomViewPager(@NonNull Context context) {
        super(context);
    }

    public CustomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        } else
            return false;
    }

    public void setEnableScroll(boolean enableScoll) {
        this.scrollEnabled = enableScoll;
    }
}
