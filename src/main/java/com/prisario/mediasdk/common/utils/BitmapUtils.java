package com.prisario.mediasdk.common.utils;

import android.graphics.Bitmap;

/** Scaling of bitmaps. */
public class BitmapUtils {

    /** Scales down so the longer side is at most maxSide. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxSide) {
        return scaleBitmap(bitmap, maxSide, maxSide);
    }

    /** Scales down, keeping the aspect, to fit in maxWidth x maxHeight; smaller bitmaps come back as they are. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null || maxWidth <= 0 || maxHeight <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
