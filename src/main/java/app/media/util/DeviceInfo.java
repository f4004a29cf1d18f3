package app.media.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Preset sizes are {width, height} pairs; initDisplay must run before the static screen fields
 * hold real values. viewWidth/viewHeight is the picture the preview shows on screen (overlays are
 * laid out at that size, and sizeOptionC/sizeOptionD carry the same pair), outputWidth/
 * outputHeight the size a project exports at: the preset of the same shape, a 720-line one, or a
 * smaller one on devices whose memory class is under 128 MB.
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

    public static int viewWidth;

    public static int viewHeight;

    public static int outputWidth;

    public static int outputHeight;

    private static final int[][] largePresets = {squareLarge, landscapeHd, portraitHd, landscapeMid, portraitMid};

    private static final int[][] smallPresets = {squareSmall, landscapeSd, portraitSd, landscapeVga, portraitVga};

    /**
     * The preview calls this when it lays out its picture, at width x height pixels; the output
     * size follows from that shape.
     */
    public static void setPreviewSize(int width, int height) {
        viewWidth = sizeOptionC = width;
        viewHeight = sizeOptionD = height;
        float ratio = (float) width / height;
        int[] output = null;
        for (int[] preset : memoryClass < 128 ? smallPresets : largePresets) {
            if (output == null || Math.abs((float) preset[0] / preset[1] - ratio) < Math.abs((float) output[0] / output[1] - ratio)) {
                output = preset;
            }
        }
        outputWidth = output[0];
        outputHeight = output[1];
    }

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

        // Until a preview reports its size, the preview is taken as a square on the short side.
        int deviceSize = Math.min(metrics.heightPixels, metrics.widthPixels);

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Memory class is the per-app heap limit in megabytes that the ActivityManager reports.
        memoryClass = activityManager.getMemoryClass();
        setPreviewSize(deviceSize, deviceSize);
    }
}
