/*
 * Static helper that sets a view's background through View.setBackground.
 */
package com.app.library;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ViewUtils {

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
