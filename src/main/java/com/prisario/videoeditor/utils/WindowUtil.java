/*
 * Window helpers: setNotFocusable and clearNotFocusable set and clear FLAG_NOT_FOCUSABLE on a
 * dialog's window, and hideSystemUi puts a decor view into sticky immersive mode.
 */
package com.prisario.videoeditor.utils;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class WindowUtil {
  public static void setNotFocusable(Dialog dialog) {
    // setFlags with the same value and mask changes only that bit and leaves the window's other
    // flags as they were; the window then takes no key input focus until clearNotFocusable runs.
    dialog
        .getWindow()
        .setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
  }

  public static void applyWindowCompat(View decorView) {
    int sdkInt = Build.VERSION.SDK_INT;
  }

  /**
   * Hides the status and navigation bars behind the view's window until the user swipes them
   * back.
   */
  public static void hideSystemUi(View decorView) {
    // The LAYOUT flags keep content laid out as if the bars were hidden, so it does not shift when
    // they appear and disappear.
    decorView.setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
  }

  public static void clearNotFocusable(Dialog dialog) {
    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
  }
}
