/*
 * Maps the stamp text colour preference, stored as an int, onto six named colours in a
 * single-choice dialog. The constructor, getStampColorLabel and onClick each hold the same table
 * of five int constants for rows 1 to 5, with row 0 as the fallback. A change to one of the three
 * has to be repeated in the other two.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.content.DialogInterface;

import camera.pro.video.beauty.camera.R;

import com.prisario.camera.view.textview.SettingTextView;

import app.camera.capture.CameraPreferences;

public class StampColorDialog extends SingleChoiceDialog {

    public StampColorDialog(Context context, ChoiceListener listener) {
        super(context);
        this.listener = listener;
        // The row order here has to match the indices used by the constructor, onClick and
        // getStampColorLabel.
        this.items = new CharSequence[]{context.getString(R.string.setting_stamp_color_white), context.getString(R.string.setting_stamp_color_yellow), context.getString(R.string.setting_stamp_color_blue), context.getString(R.string.setting_stamp_color_green), context.getString(R.string.setting_stamp_color_red), context.getString(R.string.setting_stamp_color_purple)};
        int stampTextColor = CameraPreferences.getInstance().getStampTextColor();
        // Stored values that are not in the table, including the -1 that onClick writes for row 0,
        // highlight row 0.
        if (stampTextColor == -256) {
            this.selectedIndex = 1;
        } else if (stampTextColor == -16749313) {
            this.selectedIndex = 2;
        } else if (stampTextColor == -16711936) {
            this.selectedIndex = 3;
        } else if (stampTextColor == -65536) {
            this.selectedIndex = 4;
        } else if (stampTextColor == -8388480) {
            this.selectedIndex = 5;
        } else {
            this.selectedIndex = 0;
        }
        setTitle(R.string.setting_stamp_text_color_primary_text).show();
    }

    /**
     * Returns a string resource id rather than text, so the caller can set a summary from a
     * resource. Unknown values give the row 0 label.
     */
    public static int getStampColorLabel() {
        int stampTextColor = CameraPreferences.getInstance().getStampTextColor();
        if (stampTextColor == -256) {
            return R.string.setting_stamp_color_yellow;
        }
        if (stampTextColor == -16749313) {
            return R.string.setting_stamp_color_blue;
        }
        if (stampTextColor == -16711936) {
            return R.string.setting_stamp_color_green;
        }
        if (stampTextColor == -65536) {
            return R.string.setting_stamp_color_red;
        }
        return stampTextColor == -8388480 ? R.string.setting_stamp_color_purple : R.string.setting_stamp_color_white;
    }

    public static void showStampColorDialog(Context context, final SettingTextView settingTextView) {
        new StampColorDialog(context, new ChoiceListener() {
            @Override
            public void onSelected(CharSequence charSequence) {
                settingTextView.setSummaryText(charSequence.toString());
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 1) {
            CameraPreferences.getInstance().setStampTextColor(-256);
        } else if (which == 2) {
            CameraPreferences.getInstance().setStampTextColor(-16749313);
        } else if (which == 3) {
            CameraPreferences.getInstance().setStampTextColor(-16711936);
        } else if (which == 4) {
            CameraPreferences.getInstance().setStampTextColor(-65536);
        } else if (which == 5) {
            CameraPreferences.getInstance().setStampTextColor(-8388480);
        } else {
            // Row 0 and any unexpected index store -1, which the lookups above treat like any
            // other unmatched value: as row 0.
            CameraPreferences.getInstance().setStampTextColor(-1);
        }
        if (this.listener != null) {
            // The listener receives the item label, which showStampColorDialog writes into the
            // SettingTextView summary.
            this.listener.onSelected(this.items[which].toString());
        }
        dialog.dismiss();
    }
}
