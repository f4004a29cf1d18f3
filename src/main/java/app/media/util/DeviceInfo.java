package app.media.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Preset sizes are {width, height} pairs; initDisplay must run before the static screen fields
 * hold real values.
 */
public class DeviceInfo {
    public static final int[] squareLarge = {720, 720};
    public static final int[] landscapeHd = {1280, 720};
    public static final int[] portraitHd = {720, 1280};
    public static final int[] landscapeMid = {960, 720};
    public static final int[] portraitMid = {720, 960};
    public static final int[] squareSmall = {480, 480};
    public static final int[] landscapeSd = {640, 352};
    public static final int[] portraitSd = {352, 640};
    public static final int[] landscapeVga = {640, 480};
    public static final int[] portraitVga = {480, 640};

    public static int screenWidth;

    public static int screenHeight;

    public static int sizeOptionA;

    public static int sizeOptionB;

    public static int sizeOptionC;

    public static int sizeOptionD;

    public static int sizeOptionE;

    public static int sizeOptionF;

    public static int sizeOptionG;

    public static int sizeOptionH;

    public static int cappedWidth;

    public static int cappedHeight;

    public static int memoryClass;

    public static int getMemoryClass() {
        return memoryClass;
    }


    public static void initDisplay(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Caps at 720 by 1280; for example, a 1080 by 1920 screen yields 720 by 1280.
        cappedWidth = screenWidth >= 720 ? 720 : screenWidth;
        cappedHeight = screenHeight >= 1280 ? 1280 : screenHeight;

        // Computed but never read.
        int deviceSize = Math.min(metrics.heightPixels, metrics.widthPixels);

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Memory class is the per-app heap limit in megabytes that the ActivityManager reports.
        memoryClass = activityManager.getMemoryClass();
    }
}
