/*
 * Shows a guide dialog that asks the user to grant access to a storage folder. The constructor
 * builds and shows the dialog itself. Confirm dismisses it and opens the system folder picker with
 * request code 3, so the result comes back to the activity's onActivityResult. Cancel only
 * dismisses the dialog.
 */
package com.prisario.cameratab.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import camera.pro.video.beauty.camera.R;

public class GrantSdcardPermissionDialog extends LocaleAwareDialog {

    public GrantSdcardPermissionDialog(Context context) {
        super(context);
        // The cast needs an Activity as the context; any other Context throws ClassCastException.
        final Activity activity = (Activity) context;

        View mDialogView = activity.getLayoutInflater().inflate(R.layout.libfile_activity_accredit, null);                                    //加载布局
        // show() returns the AlertDialog that both button handlers capture to dismiss it.
        final AlertDialog dialog = setView(mDialogView).show();

        // View-start alignment keeps the texts on the reading side in both left-to-right and
        // right-to-left layouts.
        mDialogView.findViewById(R.id.libfile_guide_dialog_title).setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        mDialogView.findViewById(R.id.libfile_guide_dialog_message1).setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        mDialogView.findViewById(R.id.libfile_guide_dialog_message2).setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        TextView confirmView = mDialogView.findViewById(R.id.libfile_dialog_button_confirm);
        confirmView.setTextColor(activity.getResources().getColor(R.color.colorAccent));

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intents = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                // The activity's result handling must check for request code 3 to receive the
                // chosen folder.
                activity.startActivityForResult(intents, 3);
            }
        });
        TextView cancelView = mDialogView.findViewById(R.id.libfile_dialog_button_cancel);
        cancelView.setTextColor(activity.getResources().getColor(R.color.colorAccent));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
