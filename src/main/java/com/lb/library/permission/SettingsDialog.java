/*
 * Builder gathers the activity, the dialog parameters and the request code; the built object only
 * holds them until show hands the dialog to CommenMaterialDialog.
 */
package com.lb.library.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lb.library.dialog.CommenMaterialDialog;

/**
 * Explains that a refused permission can only be granted in the system settings, and opens the
 * app's settings page there; the return comes to onActivityResult with the request code.
 */
public class SettingsDialog {
    private final Activity activity;
    private final CommenMaterialDialog.Builder dialogParams;
    private final int requestCode;

    private SettingsDialog(Builder builder) {
        activity = builder.activity;
        dialogParams = builder.dialogParams;
        requestCode = builder.requestCode;
    }

    public void show() {
        // Only the confirm action is given; the cancel action is null, so dismissing the dialog
        // opens nothing.
        CommenMaterialDialog.showCommenMaterialDialog(activity, dialogParams, (dialog, which) -> {
            // The package URI names this app, so the settings app opens its own details page
            // rather than a list.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, requestCode);
        }, null);
    }

    public static class Builder {
        private final Activity activity;
        private CommenMaterialDialog.Builder dialogParams;
        /**
         * Left unset it is 0, and the result still comes back under that code.
         */
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDialogParams(CommenMaterialDialog.Builder dialogParams) {
            this.dialogParams = dialogParams;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public SettingsDialog build() {
            return new SettingsDialog(this);
        }
    }
}
