/*
 * Built through Builder, which supplies default dialog params when none are set. show then fills
 * in the message, button texts and listeners and displays the dialog through SimpleDialog. Either
 * button ends in the activity's onActivityResult with the configured request code, so the activity
 * can re-check permissions in one place.
 */
package com.lb.library.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lb.library.dialog.SimpleDialog;
import com.media.moviestudio.R;

import java.lang.reflect.Method;

/**
 * Tells the user to grant a refused permission in the system settings. OK opens this app's
 * settings page with startActivityForResult, so the request code comes back to onActivityResult;
 * CANCEL hands the same request code to onActivityResult at once, so the activity decides alike.
 */
public class SettingsDialog {
    private final Activity activity;
    private final SimpleDialog.SimpleDialogParams params;
    private final int requestCode;

    private SettingsDialog(Activity activity, SimpleDialog.SimpleDialogParams params, int requestCode) {
        this.activity = activity;
        this.params = params;
        this.requestCode = requestCode;
    }

    public void show() {
        // A message supplied by the caller is kept, while button texts and listeners are always
        // replaced, which changes the passed params object.
        if (params.message == null) {
            params.message = activity.getString(R.string.permission_settings_tip);
        }
        params.positiveText = activity.getString(android.R.string.ok);
        params.negativeText = activity.getString(android.R.string.cancel);
        params.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens the system details page for this package, where permissions can be
                // changed; returning from it delivers requestCode to onActivityResult.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, requestCode);
            }
        };
        params.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    // onActivityResult is protected, so it is reached by reflection. invoke still
                    // dispatches to the activity's own override, which receives RESULT_CANCELED
                    // and null data.
                    Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    result.setAccessible(true);
                    result.invoke(activity, requestCode, Activity.RESULT_CANCELED, null);
                } catch (ReflectiveOperationException e) {
                    // Wrapped as an unchecked exception, so a reflection failure crashes instead
                    // of leaving the activity without an answer.
                    throw new IllegalStateException(e);
                }
            }
        };
        SimpleDialog.showDialog(activity, params);
    }

    public static class Builder {
        private final Activity activity;
        private SimpleDialog.SimpleDialogParams params;
        /**
         * Stays 0 when setRequestCode is not called.
         */
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDialogStyle(SimpleDialog.SimpleDialogParams params) {
            this.params = params;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public SettingsDialog build() {
            // createDefault supplies params when none were set, so show never works on null
            // params.
            return new SettingsDialog(activity,
                    params == null ? SimpleDialog.SimpleDialogParams.createDefault(activity) : params, requestCode);
        }
    }
}
