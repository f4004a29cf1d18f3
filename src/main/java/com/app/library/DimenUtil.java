/*
 * Converts dp and sp to pixels and finds the baseline that vertically centres text on a given y.
 */
package com.app.library;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

/**
 * 文字属性
 */
public class DimenUtil {

    /**
     * 获取文字居中的baseline位置
     */
    public static float getCenterBaseline(Paint textPaint, float top) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Adds half the full font height to top and subtracts the descent: top 100, font top -30,
        // bottom 8, descent 7 gives 100 - 7 + 19 = 112.
        return top - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2;
    }

    public static int dpToPx(Context context, float dip) {
        // The cast truncates: 1.5 dp at density 1.5 is 2.25, returned as 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
