/*
 * Lists quality percentages from 1% to 100% in a single-choice dialog bound to the image quality
 * preference. Row i stands for quality i + 1, both when highlighting the stored value and when
 * saving a pick.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.content.DialogInterface;

import camera.pro.video.beauty.camera.R;

import app.camera.capture.CameraPreferences;

public class PhotoQualityDialog extends SingleChoiceDialog {

    public PhotoQualityDialog(Context context, ChoiceListener listener) {
        super(context);
        this.listener = listener;
        this.items = new CharSequence[100];
        int imageQuality = CameraPreferences.getInstance().getImageQuality();
        String defaultLabel = context.getResources().getString(R.string.setting_photo_quality_default_text);
        int i = 0;
        while (i < 100) {
            int quality = i + 1;
            // Row 84 is quality 85, the only item tagged with the default label in parentheses
            // after "85%".
            this.items[i] = i == 84 ? quality + "%   (" + defaultLabel + ")" : quality + "%";
            if (imageQuality == quality) {
                // If the stored quality is outside 1..100, nothing matches and row 0 (1%) stays
                // highlighted.
                this.selectedIndex = i;
            }
            i = quality;
        }
        setTitle(R.string.setting_photo_quality_primary_text).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which < this.items.length) {
            CameraPreferences.getInstance().setImageQuality(which + 1);
            if (this.listener != null) {
                this.listener.onSelected(this.items[which]);
            }
            dialog.dismiss();
        }
    }
}
