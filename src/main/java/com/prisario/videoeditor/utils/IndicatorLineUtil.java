/*
 * Spreads a TabLayout's tabs evenly and sets their margins by reaching its internal strip of tab
 * views through reflection. Each tab view present at the time gets a fresh weighted layout with
 * left, right and top margins converted from dp, and its padding removed.
 */
package com.prisario.videoeditor.utils;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class IndicatorLineUtil {
    /**
     * Reads TabLayout's private field "slidingTabIndicator" by reflection. If the field is
     * missing, the method returns without changing the tabs.
     */
    public static void setIndicator(TabLayout tabLayout, int leftDp, int rightDp, int topDp) {
        Field field = null;
        try {
            field = TabLayout.class.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }
        // The field is private, so access must be opened before reading it.
        field.setAccessible(true);
        LinearLayout linearLayout = null;
        try {
            linearLayout = (LinearLayout) field.get(tabLayout);
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }
        // Margins use the system display metrics rather than the TabLayout's context: 8 dp at
        // density 2.0 is 16 px, and the cast truncates 4.5 to 4.
        int leftMargin =
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, leftDp, Resources.getSystem().getDisplayMetrics());
        int rightMargin =
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, rightDp, Resources.getSystem().getDisplayMetrics());
        int topMargin =
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, topDp, Resources.getSystem().getDisplayMetrics());

        // Covers only the tabs present now; this call does not touch tabs added later.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Zero width with weight 1 gives every tab an equal share of the strip; the new params
            // replace the old ones, so the bottom margin becomes 0.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = leftMargin;
            params.rightMargin = rightMargin;
            params.topMargin = topMargin;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}
