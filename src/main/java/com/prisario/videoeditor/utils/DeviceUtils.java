package com.prisario.videoeditor.utils;

import android.content.Context;

public class DeviceUtils {

    /**
     * A device whose smaller screen side is at least 600 dp.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
