/*
 * Immutable value built only through Builder; EasyPermissions reads it back through the getters.
 * The perms array is the builder's varargs array itself, stored without copying.
 */
package com.lb.library.permission;

import android.app.Activity;

import com.lb.library.dialog.SimpleDialog;

/**
 * What EasyPermissions.requestPermissions asks for: the permissions, the request code the answer
 * comes back with, and the style of the rationale dialog.
 */
public class PermissionRequest {
    private final Activity activity;
    private final int requestCode;
    private final String[] perms;
    /**
     * Null when setDialogStyle was never called, which makes requestPermissions skip the rationale
     * dialog and go straight to the system prompt.
     */
    private final SimpleDialog.SimpleDialogParams dialogParams;

    private PermissionRequest(Activity activity, int requestCode, String[] perms, SimpleDialog.SimpleDialogParams dialogParams) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.perms = perms;
        this.dialogParams = dialogParams;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String[] getPerms() {
        return perms;
    }

    public SimpleDialog.SimpleDialogParams getDialogParams() {
        return dialogParams;
    }

    public static class Builder {
        private final Activity activity;
        private final int requestCode;
        private final String[] perms;
        private SimpleDialog.SimpleDialogParams dialogParams;

        /**
         * The activity both runs the request and, when it implements PermissionCallbacks, receives
         * the answer; the request code comes back in those callbacks.
         */
        public Builder(Activity activity, int requestCode, String... perms) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        public Builder setDialogStyle(SimpleDialog.SimpleDialogParams params) {
            this.dialogParams = params;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(activity, requestCode, perms, dialogParams);
        }
    }
}
