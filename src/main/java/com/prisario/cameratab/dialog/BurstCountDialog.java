/*
 * Offers the timed-burst photo count as a single-choice dialog whose labels are built from the
 * count values array, and stores the picked count as an int in CameraPreferences. The summary
 * helper rebuilds the same label text from the stored int, and the bind helper opens the dialog so
 * that a pick updates a TextView.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import camera.pro.video.beauty.camera.R;

import app.camera.capture.CameraPreferences;

public class BurstCountDialog extends SingleChoiceDialog {

    private String[] countValues;

    public BurstCountDialog(Context context, ChoiceListener choiceListener) {
        super(context);
        this.listener = choiceListener;
        countValues = context.getResources().getStringArray(R.array.timed_burst_count_values);
        items = new CharSequence[countValues.length];
        int count = CameraPreferences.getInstance().getTimeBurstCount();
        // The loop has no break, so if a value repeats, the last match is selected. The last
        // position is always labelled unlimited whatever its value, and the others get an X
        // suffix, so "5" becomes "5X".
        for (int i = 0; i < items.length; i++) {
            if (countValues[i].equals(String.valueOf(count))) {
                selectedIndex = i;
            }
            if (i == items.length - 1) {
                items[i] = context.getString(R.string.burst_number_unlimited);
            } else {
                items[i] = countValues[i] + "X";
            }
        }
        setTitle(R.string.setting_number_of_photo_primary_text).show();
    }

    public static String getBurstCountSummary(Context context) {
        int count = CameraPreferences.getInstance().getTimeBurstCount();
        // Only Integer.MAX_VALUE reads as unlimited here.
        if (Integer.MAX_VALUE == count) {
            return context.getString(R.string.burst_number_unlimited);
        }
        return count + "X";
    }

    public static void bindBurstCount(Context context, final TextView textView) {
        new BurstCountDialog(context, new ChoiceListener() {
            @Override
            public void onSelected(CharSequence sequence) {
                textView.setText(sequence);
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which < items.length) {
            CameraPreferences.getInstance().setTimeBurstCount(Integer.parseInt(countValues[which]));
            if (listener != null) {
                listener.onSelected(items[which]);
            }
            dialog.dismiss();
        }
    }
}
