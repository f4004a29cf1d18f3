/*
 * Converts dp and sp lengths to whole pixels with the context's display metrics; sp also follows
 * the user's font scale.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;
import android.util.TypedValue;

public class DimenUtil {
  public static int dpToPx(Context context, float dp) {
    // The cast truncates: 1.5 dp at density 1.5 is 2.25 px and becomes 2.
    return (int)
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }

  public static int spToPx(Context context, float sp) {
    return (int)
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
  }
}
