/*
 * requestPermissions either answers at once, asks Android, or first shows a rationale dialog whose
 * buttons lead to the same two outcomes. Android's answer reaches onRequestPermissionsResult only
 * if the activity passes it on, and that method splits the results and calls PermissionCallbacks
 * on each receiver given. The activity is the receiver in the immediate-grant path, and it is the
 * only one told when Cancel is pressed in the rationale dialog.
 */
package com.lb.library.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lb.library.dialog.SimpleDialog;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks Android for runtime permissions and hands the answer to the PermissionCallbacks of the
 * activity that forwards onRequestPermissionsResult here.
 */
public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, @NonNull List<String> perms);

        void onPermissionsDenied(int requestCode, @NonNull List<String> perms);
    }

    /**
     * Stops at the first permission that is not granted; with no permissions at all it returns
     * true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Permissions already held are reported as granted at once. When the user refused one before
     * and the request has dialog params, a rationale dialog comes first: OK asks Android, Cancel
     * reports the denial.
     */
    public static void requestPermissions(final PermissionRequest request) {
        final Activity activity = request.getActivity();
        final String[] perms = request.getPerms();
        if (hasPermissions(activity, perms)) {
            // All zeros: PackageManager.PERMISSION_GRANTED.
            onRequestPermissionsResult(request.getRequestCode(), perms, new int[perms.length], activity);
            return;
        }
        // True if Android suggests a rationale for at least one permission, which normally means
        // the user refused it before.
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        SimpleDialog.SimpleDialogParams params = request.getDialogParams();
        // Without a rationale to show, or without dialog params from the builder, the system
        // prompt is used directly.
        if (!showRationale || params == null) {
            ActivityCompat.requestPermissions(activity, perms, request.getRequestCode());
            return;
        }
        // The caller's params object is filled in and its texts and listeners are overwritten, so
        // the same params object reused elsewhere carries these listeners.
        if (params.message == null) {
            params.message = activity.getString(R.string.permission_rationale);
        }
        params.positiveText = activity.getString(android.R.string.ok);
        params.negativeText = activity.getString(android.R.string.cancel);
        params.positiveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The request code is passed along so the activity can match the later result.
                ActivityCompat.requestPermissions(activity, perms, request.getRequestCode());
            }
        };
        params.negativeListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only the activity is told. With Cancel no system request is made, so no result
                // arrives through onRequestPermissionsResult.
                if (activity instanceof PermissionCallbacks) {
                    ((PermissionCallbacks) activity).onPermissionsDenied(request.getRequestCode(), Arrays.asList(perms));
                }
            }
        };
        SimpleDialog.showDialog(activity, params);
    }

    /**
     * Calls onPermissionsGranted when every permission was granted, otherwise onPermissionsDenied
     * with the refused ones, on each receiver that implements PermissionCallbacks.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                  @NonNull int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Pairs each permission with its result up to the length of the shorter array, so extra
        // entries in either array are ignored.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) {
                continue;
            }
            // Counts as granted only when nothing was refused and something was granted. Example:
            // CAMERA granted and STORAGE refused gives onPermissionsDenied with [STORAGE], and
            // both arrays empty gives onPermissionsDenied with an empty list.
            if (denied.isEmpty() && !granted.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            } else {
                ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
        }
    }
}
