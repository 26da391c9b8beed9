/*
 * Single-choice dialog for the GPS format preference, where the stored int is used directly as the
 * row index and onClick writes the clicked index back. getGpsFormatLabel returns the string
 * resource that matches the stored value, for use as a settings summary.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import camera.pro.video.beauty.camera.R;

import app.camera.capture.CameraPreferences;

public class GpsFormatDialog extends SingleChoiceDialog {

    public GpsFormatDialog(Context context, ChoiceListener listener) {
        super(context);
        this.listener = listener;
        this.items = new CharSequence[]{context.getString(R.string.setting_format_default), context.getString(R.string.setting_gps_coords_text), context.getString(R.string.setting_gps_degrees_minutes_seconds_text)};
        // There is no range check, so the stored value has to be 0, 1 or 2 to match one of the
        // three items.
        this.selectedIndex = CameraPreferences.getInstance().getGpsFormat();
        setTitle(R.string.setting_gps_format_primary_text).show();
    }

    public static void showGpsFormatDialog(Context context, final TextView textView) {
        new GpsFormatDialog(context, new ChoiceListener() {
            @Override
            public void onSelected(CharSequence charSequence) {
                textView.setText(charSequence);
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CameraPreferences.getInstance().setGpsFormat(which);
        if (this.listener != null) {
            this.listener.onSelected(this.items[which]);
        }
        dialog.dismiss();
    }

    public static int getGpsFormatLabel() {
        int gpsFormat = CameraPreferences.getInstance().getGpsFormat();
        if (gpsFormat == 1) {
            return R.string.setting_gps_coords_text;
        }
        // Any value other than 1 or 2, including 0, maps to the default label, which matches item
        // 0.
        return gpsFormat == 2 ? R.string.setting_gps_degrees_minutes_seconds_text : R.string.setting_format_default;
    }
}
