/*
 * Shows short toasts through one shared ToastCompat built on the application context, reusing it
 * for later messages and replacing its text only when the message changes.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;
import android.widget.Toast;

import me.drakeet.support.toast.ToastCompat;

public class ToastUtil {

  protected static ToastCompat toast;
  private static long lastShowTime;
  private static long currentTime;
  private static String lastText;

  public static void showToast(Context context, String content) {
    if (toast == null) {
      // Built on the application context, so the static toast does not reference the caller's
      // activity.
      toast = ToastCompat.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
      toast.show();
      lastShowTime = System.currentTimeMillis();
    } else {
      currentTime = System.currentTimeMillis();
      // content must be non-null here. lastText is not set on creation, so the next call with the
      // same text still takes the setText branch.
      if (content.equals(lastText)) {
        // The same text is shown again only when the clock has moved on since the previous call.
        if (currentTime - lastShowTime > 0) {
          toast.show();
        }
      } else {
        lastText = content;
        toast.setText(content);
        toast.show();
      }
    }
    lastShowTime = currentTime;
  }
}
