package com.prisario.videoeditor.utils;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

public class WindowUtil {
  public static void setNotFocusable(Dialog dialog) {
    dialog
        .getWindow()
        .setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
  }

  public static void applyWindowCompat(View decorView) {
    // Reads the SDK level but changes nothing.
    int sdkInt = Build.VERSION.SDK_INT;
  }

  public static void clearNotFocusable(Dialog dialog) {
    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
  }
}
