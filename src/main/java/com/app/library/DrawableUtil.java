/*
 * Builds two-state backgrounds that show one color while pressed and enabled and another
 * otherwise, as flat colors or as rounded rectangles.
 */
package com.app.library;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtil {

    public static Drawable createSelector(int normalColor, int pressedColor) {
        StateListDrawable listDrawable = new StateListDrawable();
        // States are matched in insertion order, so the pressed entry must come first; the empty
        // set matches any state and placed earlier would always win.
        listDrawable.addState(pressedEnabledState, new ColorDrawable(pressedColor));
        listDrawable.addState(emptyState, new ColorDrawable(normalColor));
        // Starting in the empty state shows the normal color until the view applies its own state.
        listDrawable.setState(emptyState);
        return listDrawable;
    }

    /**
     * Same state order as createSelector; each state gets its own GradientDrawable with the same
     * radius, so both shapes have matching corners.
     */
    public static Drawable createRoundSelector(int normalColor, int pressedColor, float radius) {
        StateListDrawable listDrawable = new StateListDrawable();
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(normalColor);
        normal.setCornerRadius(radius);
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(pressedColor);
        pressed.setCornerRadius(radius);
        listDrawable.addState(pressedEnabledState, pressed);
        listDrawable.addState(emptyState, normal);
        listDrawable.setState(emptyState);
        return listDrawable;
    }


    /**
     * Both flags must be set, so a pressed but disabled view keeps the normal color.
     */
    public final static int[] pressedEnabledState = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
    public final static int[] emptyState = new int[]{};
}
