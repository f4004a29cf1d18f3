package com.prisario.videoeditor.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

  protected static c.a.a.a.c_2 toast;
  private static long lastShowTime;
  private static long currentTime;
  private static String lastText;

  public static void showToast(Context context, String content) {
    // A single shared toast is reused. Identical text is reshown only when time has advanced since
    // the last show.
    if (toast == null) {
      toast = c.a.a.a.c_2.makeText(context, content, Toast.LENGTH_SHORT);
      toast.show();
      lastShowTime = System.currentTimeMillis();
    } else {
      currentTime = System.currentTimeMillis();
      if (content.equals(lastText)) {
        if (currentTime - lastShowTime > 0) {
          toast.show();
        }
      } else {
        lastText = content;
        toast.setText(content);
        toast.show();
      }
    }
    // On the first call currentTime is still 0, so lastShowTime is reset to 0 here.
    lastShowTime = currentTime;
  }
}
