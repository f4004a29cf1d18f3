/*
 * Reads screen size, orientation and system bar heights from a Context, and scales a width from
 * them. The size methods go through getDisplayMetrics, which uses the Context's Resources and, if
 * there are none, the default display of the WindowManager. The status bar height is cached in a
 * static field that all callers share.
 */
package com.app.library;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 获得屏幕相关的辅助类
 */
public class ScreenUtils {
    /**
     * Cache for getStatusBarHeight. A value of 0 means it has not been computed yet; once set, it
     * is returned for any Context for as long as the class stays loaded.
     */
    private static int statusBarHeight = 0;

    /**
     * Scales the width by ratio / 0.9 times a factor chosen from the screen's width in inches and
     * its orientation. Example: 1080 px at 480 dpi is 2.25 in, in portrait, so the factor is 0.88;
     * with a ratio of 0.9 the result is (int)(1080 × 0.88) = 950.
     */
    public static int getAdaptedWidth(Context context, float ratio) {
        DisplayMetrics d = getDisplayMetrics(context);
        int width = d.widthPixels;
        // 屏幕宽度（英寸）
        float dpi = (float)width / d.densityDpi;
        boolean isLandscape = isLandscape(context);
        float factor;
        // Wider screens get smaller factors, and in each band landscape gets a smaller factor than
        // portrait. The bounds are inclusive, so exactly 2.25 in falls in the second band.
        if (dpi <= 2f) {
            factor = isLandscape ? 0.7f : 0.9f;
        } else if (dpi <= 2.25f) {
            factor = isLandscape ? 0.68f : 0.88f;
        } else if (dpi <= 3.75f) {
            factor = isLandscape ? 0.62f : 0.8f;
        } else if (dpi <= 4.8f) {
            factor = isLandscape ? 0.6f : 0.7f;
        } else {
            factor = isLandscape ? 0.5f : 0.6f;
        }
        return (int) (width * (ratio / 0.9f * factor));
    }

    /**
     * 得到控件所在的window显示尺寸
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        Resources resources = context.getResources();
        if (resources != null) {
            return resources.getDisplayMetrics();
        }
        WindowManager wm = getWindowManager(context);
        DisplayMetrics metric = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metric);
        return metric;
    }

    /**
     * 获取手机屏幕的高度
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metric = getDisplayMetrics(context);
        int screenHeight = metric.heightPixels;// 屏幕高度（像素）
        return screenHeight;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * The height of the navigation bar the system reserves, 0 where there is none.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is not found, so this check returns 0 instead of
        // passing an invalid id on.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * 获取屏幕较短的边
     */
    public static int getShortSide(Context context) {
        DisplayMetrics metric = getDisplayMetrics(context);
        return Math.min(metric.heightPixels, metric.widthPixels);
    }


    /**
     * 获取屏幕较短边在dp下的尺寸
     */
    public static int getShortSideDp(Context context) {
        DisplayMetrics metric = getDisplayMetrics(context);
        // Divides pixels by density and then truncates: 1080 px at density 2.75 is 392.7, returned
        // as 392.
        return (int)(Math.min(metric.widthPixels, metric.heightPixels) / metric.density);
    }

    /**
     * 获得状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight != 0){
            return statusBarHeight;
        }
        try {
            // Reads the status bar dimen id by reflection on the platform's internal R$dimen
            // class. Any failure is printed and leaves the cache at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A result of zero or less, from a failure or from the dimension itself, is replaced by 25
        // dp converted through DimenUtil.dpToPx, and that value is cached like a real one.
        if (statusBarHeight <= 0){
            //如果没有成功反射方法调用则直接取个固定值返回
            statusBarHeight = DimenUtil.dpToPx(context, 25.0F);
        }
        return statusBarHeight;
    }

    /**
     * 得到期望的WindowManager显示窗口管理器
     *
     * @param context
     *            该参数是需要显示窗口的控件所在的上下文对象
     */
    public static WindowManager getWindowManager(Context context) {
        WindowManager wm;
        if (context instanceof Activity) {
            wm = ((Activity) context).getWindowManager();

        } else {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        }
        return wm;
    }

    /**
     * 判断手机是否转向为横屏
     */
    public static boolean isLandscape(Context context) {
        Configuration cfg = context.getResources().getConfiguration();
        return (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }


}
