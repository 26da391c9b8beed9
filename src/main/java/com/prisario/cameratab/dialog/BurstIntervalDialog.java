/*
 * Presents the timed-burst interval as a single-choice dialog over two parallel arrays, interval
 * values and their display entries, and stores the picked value as an int. The constructor and the
 * summary helper both find the stored interval by comparing its decimal string with each value.
 * onClick parses the value at the tapped position back into an int.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.TextView;

import camera.pro.video.beauty.camera.R;

import app.camera.capture.CameraPreferences;

public class BurstIntervalDialog extends SingleChoiceDialog {

    private String[] intervalValues;

    public BurstIntervalDialog(Context context, ChoiceListener choiceListener) {
        super(context);
        this.listener = choiceListener;
        Resources resources = context.getResources();
        this.intervalValues = resources.getStringArray(R.array.timed_burst_interval_values);
        this.items = resources.getStringArray(R.array.timed_burst_interval_entries);
        int burstInterval = CameraPreferences.getInstance().getTimeBurstInterval();
        // The loop runs over the entries but indexes the values, so the values array must be at
        // least as long. The first match wins, and with no match the selection stays as the base
        // dialog left it.
        for (int i = 0; i < items.length; i++) {
            if (intervalValues[i].equals(String.valueOf(burstInterval))) {
                selectedIndex = i;
                break;
            }
        }
        setTitle(R.string.setting_interval_primary_text).show();
    }


    public static String getBurstIntervalSummary(Context context) {
        String[] values = context.getResources().getStringArray(R.array.timed_burst_interval_values);
        String[] entries = context.getResources().getStringArray(R.array.timed_burst_interval_entries);
        int burstInterval = CameraPreferences.getInstance().getTimeBurstInterval();
        for (int i = 0; i < entries.length; i++) {
            if (values[i].equals(String.valueOf(burstInterval))) {
                return entries[i];
            }
        }
        // An interval not in the values array is reported as the first entry.
        return entries[0];
    }

    public static void bindBurstInterval(Context context, final TextView textView) {
        new BurstIntervalDialog(context, new ChoiceListener() {
            @Override
            public void onSelected(CharSequence sequence) {
                textView.setText(sequence);
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which < items.length) {
            CameraPreferences.getInstance().setTimeBurstInterval(Integer.parseInt(intervalValues[which]));
            if (listener != null) {
                listener.onSelected(items[which]);
            }
            dialog.dismiss();
        }
    }
}
