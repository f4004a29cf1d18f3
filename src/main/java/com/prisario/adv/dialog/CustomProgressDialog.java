/*
 * Shows a full-screen, non-cancelable progress dialog in front of an activity and tracks it in
 * static slots so other code can close it. showLeave first clears any dialog already shown and
 * then creates the leave dialog. dismissAll and dismissForActivity close the tracked dialogs, and
 * any dismissal also leads back to dismissAll through onDismiss. All calls are expected on the UI
 * thread, because the dialogs are created and dismissed there.
 */
package com.prisario.adv.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;

import com.media.moviestudio.R;
import com.app.library.Logger;

public class CustomProgressDialog extends Dialog implements DialogInterface.OnDismissListener {
	private static CustomProgressDialog instance;
	private static CustomProgressDialog leaveInstance;

	/**
	 * In full-screen mode the window fills the screen with dimAmount 0, so nothing behind it is
	 * darkened. Back presses and outside touches are ignored, so the dialog only closes through a
	 * dismiss call.
	 */
	public CustomProgressDialog(Context context, int layoutId, boolean isFullScreen) {
		super(context, R.style.adv_custom_dialog);
		setContentView(layoutId);
		if (isFullScreen) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.gravity = Gravity.CENTER;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.dimAmount = 0;
			getWindow().setAttributes(params);
		}
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		setOnDismissListener(this);
	}

	/**
	 * Each dialog's dismiss calls back into this method via onDismiss. The fields are nulled after
	 * the try blocks, so a slot is cleared even when dismiss throws; the exception is only logged.
	 */
	public static void dismissAll() {
		try {
			if (instance != null) {
				instance.dismiss();
			}
		} catch (Exception e) {
			Logger.logError("CustomProgressDialog", e);
		}
		instance = null;
		try {
			if (leaveInstance != null)
				leaveInstance.dismiss();
		} catch (Exception e) {
			Logger.logError("CustomProgressDialog", e);
		}
		leaveInstance = null;
	}

	public static void dismissForActivity(Activity body) {
		try {
			if (instance != null && belongsTo(instance, body)) {
				instance.dismiss();
				instance = null;
			}
		} catch (Exception e) {
			Logger.logError("CustomProgressDialog", e);
		}

		try {
			if (leaveInstance != null && belongsTo(leaveInstance, body)) {
				leaveInstance.dismiss();
				leaveInstance = null;
			}
		} catch (Exception e) {
			Logger.logError("CustomProgressDialog", e);
		}
	}

	/**
	 * Walks down the ContextWrapper chain from the dialog's context, for example a theme wrapper
	 * around the activity, until it reaches the given activity or a context that is not a wrapper.
	 * It returns true only when the activity itself was reached.
	 */
	private static boolean belongsTo(Dialog dialog, Activity body) {
		Context c = dialog.getContext();
		while (c instanceof ContextWrapper && c != body) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		return c == body;
	}

	/**
	 * displayMsg chooses between the layout with a message and the one without. The dialog is
	 * always built and stored, but it is shown only when the context is an activity that is not
	 * finishing.
	 */
	public static void showLeave(Context body, boolean displayMsg) {
		dismissAll();
		leaveInstance = new CustomProgressDialog(body, displayMsg ? R.layout.adv_show_leave : R.layout.adv_show_leave_no_msg,
				true);
		if (body != null && !((Activity) body).isFinishing()) {
			leaveInstance.show();
		}
	}

	@Override
	public void onDismiss(DialogInterface paramDialogInterface) {
		CustomProgressDialog.dismissAll();
	}
}
