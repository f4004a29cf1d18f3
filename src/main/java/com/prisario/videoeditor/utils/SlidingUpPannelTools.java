/*
 * Sets three of SlidingUpPanelLayout's private fields (panel height, shadow drawable, slide state)
 * directly by reflection. The writes only change the stored values; nothing here requests a layout
 * or redraw.
 */
package com.prisario.videoeditor.utils;

import android.graphics.drawable.Drawable;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.reflect.Field;

public class SlidingUpPannelTools {
    /**
     * getDeclaredField on getClass() sees only fields declared by the runtime class, so
     * panelLayout must be a SlidingUpPanelLayout itself, not a subclass. Field.set unboxes the
     * height into the int field.
     */
    public static void setPanelHeight(SlidingUpPanelLayout panelLayout, int height) {
        Field field = null;
        try {
            field = panelLayout.getClass().getDeclaredField("mPanelHeight");
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        }
        field.setAccessible(true);
        try {
            field.set(panelLayout, height);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup as setPanelHeight; a null drawable is stored as given.
     */
    public static void setShadowDrawable(SlidingUpPanelLayout panelLayout, Drawable dw) {
        Field field = null;
        try {
            field = panelLayout.getClass().getDeclaredField("mShadowDrawable");
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        }
        field.setAccessible(true);
        try {
            field.set(panelLayout, dw);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the state field alone; no state-change callback is made from here.
     */
    public static void setPanelState(SlidingUpPanelLayout panelLayout, SlidingUpPanelLayout.PanelState mSlideState) {
        Field field = null;
        try {
            field = panelLayout.getClass().getDeclaredField("mSlideState");
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        }
        field.setAccessible(true);
        try {
            field.set(panelLayout, mSlideState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
