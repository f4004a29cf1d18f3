/*
 * Makes the status bar transparent so content draws behind it, chooses the icon style, and sizes a
 * placeholder view to the bar's height. On Lollipop MR1 and later it colors the bar transparent
 * through window flags and then sets system UI visibility; from KitKat up to that level it uses
 * the translucent-status flag instead, and below KitKat nothing changes.
 */
package com.app.library;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 状态栏透明
 */
public class StatusBarUtil {

    /**
     * 设置状态栏透明
     *
     * @param activity activity
     */
    public static void setStatusBarTransparent(Activity activity, boolean isLight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Window window = activity.getWindow();
            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds, and the translucent flag is cleared because with it set the color is
            // not used.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Color 0 is fully transparent.
            window.setStatusBarColor(0);
            setLightStatusBar(activity, isLight);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * Only a child of a LinearLayout is resized, to full width and the status bar's height, so it
     * can stand in for the area the bar covers; its previous layout params are replaced.
     */
    public static void fixStatusBarHeight(View root) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (root.getParent() != null && root.getParent() instanceof LinearLayout) {
                root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(root.getContext())));
            }
        }
    }

    /**
     * 设置状态栏图标颜色
     *
     * @param activity activity
     * @param isLight  是否浅色
     */
    public static void setLightStatusBar(Activity activity, boolean isLight) {
        // Edits the decor view's current flags rather than replacing them, so other system UI
        // flags are kept.
        int uiVisibility;
        Window window;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            window = activity.getWindow();
            uiVisibility = window.getDecorView().getSystemUiVisibility();
            if (isLight) {
                // isLight true sets LIGHT_STATUS_BAR, which asks for dark icons suited to a light
                // background, and clears LAYOUT_STABLE; false does the opposite.
                uiVisibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                uiVisibility &= ~(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                uiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                uiVisibility &= ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            // Fullscreen layout is set in both cases, so content keeps drawing under the
            // transparent bar.
            uiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(uiVisibility);
        }
    }
}
