/*
 * Two-option dialog that maps a boolean preference onto rows: true is row 0 (zoom) and false is
 * row 1 (burst). Selecting a row writes the boolean, passes the label to the listener and closes
 * the dialog. showHoldShutterDialog puts that label into a SettingTextView summary.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.content.DialogInterface;

import camera.pro.video.beauty.camera.R;

import com.prisario.camera.view.textview.SettingTextView;

import app.camera.capture.CameraPreferences;

public class HoldShutterDialog extends SingleChoiceDialog {

    public HoldShutterDialog(Context context, ChoiceListener listener) {
        super(context);
        this.listener = listener;
        this.items = new CharSequence[]{context.getString(R.string.setting_hold_shutter_button_to_zoom_text), context.getString(R.string.setting_hold_shutter_button_to_burst_text)};
        this.selectedIndex = CameraPreferences.getInstance().isHoldShutterButtonFunction() ? 0 : 1;
        setTitle(R.string.setting_hold_shutter_button_to_primary_text).show();
    }

    public static void showHoldShutterDialog(Context context, final SettingTextView settingTextView) {
        new HoldShutterDialog(context, new ChoiceListener() {
            @Override
            public void onSelected(CharSequence charSequence) {
                settingTextView.setSummaryText(charSequence.toString());
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only row 0 stores true; any other index stores false.
        CameraPreferences.getInstance().setHoldShutterButtonFunction(which == 0);
        if (this.listener != null) {
            this.listener.onSelected(this.items[which]);
        }
        dialog.dismiss();
    }
}
