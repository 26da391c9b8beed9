/*
 * Immutable bundle of what one permission request needs, filled through Builder and read by
 * PermissionHelper.requestPermissions.
 */
package com.lb.library.permission;

import android.app.Activity;

import com.lb.library.dialog.CommenMaterialDialog;

/**
 * Permissions asked for by one activity under one request code, with the text that explains
 * why when the user has refused before.
 */
public class PermissionRequest {
    private final Activity activity;
    private final int requestCode;
    private final String[] permissions;
    private final CommenMaterialDialog.Builder dialogParams;

    private PermissionRequest(Builder builder) {
        activity = builder.activity;
        requestCode = builder.requestCode;
        // The array is kept as the builder got it; a copy is made only on the way out.
        permissions = builder.permissions;
        dialogParams = builder.dialogParams;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String[] getPermissions() {
        // A copy, so callers that change the returned array leave the request unchanged.
        return permissions.clone();
    }

    public CommenMaterialDialog.Builder getDialogParams() {
        return dialogParams;
    }

    public static class Builder {
        private final Activity activity;
        private final int requestCode;
        private final String[] permissions;
        /**
         * Stays null unless set, and then no explanation dialog is shown before the system
         * request.
         */
        private CommenMaterialDialog.Builder dialogParams;

        /**
         * The permissions may be passed as an array or one by one; the request code comes back
         * with the system's answer.
         */
        public Builder(Activity activity, int requestCode, String... permissions) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.permissions = permissions;
        }

        public Builder setDialogParams(CommenMaterialDialog.Builder dialogParams) {
            this.dialogParams = dialogParams;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
