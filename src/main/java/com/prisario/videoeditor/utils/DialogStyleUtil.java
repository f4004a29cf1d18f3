/*
 * Builds the app's common SimpleDialog parameters from the library defaults, swapping in the app's
 * dialog background, button selector drawables, button text size and a shared title and message
 * colour.
 */
package com.prisario.videoeditor.utils;

import android.app.Activity;
import android.content.res.Resources;

import com.lb.library.dialog.SimpleDialog;
import com.media.moviestudio.R;

public class DialogStyleUtil {
  public static SimpleDialog.SimpleDialogParams applyDialogStyle(Activity activity) {
    SimpleDialog.SimpleDialogParams params = SimpleDialog.SimpleDialogParams.createDefault(activity);
    params.titleTextColor = 0xFF333333;
    // The second message colour follows the title colour.
    params.messageColor2 = params.titleTextColor;
    Resources resources = activity.getResources();
    params.background = resources.getDrawable(R.drawable.dialog_fillet_bg);
    params.positiveBackground =
        activity.getResources().getDrawable(R.drawable.square_click_bg_selector);
    params.negativeBackground =
        activity.getResources().getDrawable(R.drawable.square_click_bg_selector);
    params.neutralBackground = resources.getDrawable(R.drawable.square_click_bg_selector);
    // getDimension returns the size already converted to pixels for the current display.
    params.buttonSize = resources.getDimension(R.dimen.font_size_small);
    params.flag = false;
    return params;
  }
}
