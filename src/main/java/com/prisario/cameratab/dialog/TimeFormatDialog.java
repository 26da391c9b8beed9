/*
 * Lets the user choose the time format from four fixed options and keeps it in CameraPreferences
 * as an int code: 1 for automatic, 12, 24, and 0 for none. The constructor and
 * getTimeFormatSummary decode that code, and onClick encodes the tapped position back, so the
 * three mappings must stay in step.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import camera.pro.video.beauty.camera.R;

import app.camera.capture.CameraPreferences;

public class TimeFormatDialog extends SingleChoiceDialog {
    public TimeFormatDialog(Context context, ChoiceListener listener) {
        super(context);
        this.listener = listener;
        int fomat = CameraPreferences.getInstance().getTimeFormat();
        items = new CharSequence[] {
                context.getString(R.string.setting_format_auto),
                "12",
                "24",
                context.getString(R.string.setting_format_none)
        };

        // Any code other than 1, 12 or 24 selects the none option.
        if (fomat == 1) {
            selectedIndex = 0;
        } else if (fomat == 12) {
            selectedIndex = 1;
        } else if (fomat == 24) {
            selectedIndex = 2;
        } else {
            selectedIndex = 3;
        }
        setTitle(R.string.setting_time_format_primary_text).show();
    }

    public static String getTimeFormatSummary(Context context) {
        int format = CameraPreferences.getInstance().getTimeFormat();
        if (format == 1) {
            return context.getString(R.string.setting_format_auto);
        } else if (format == 12) {
            return "12" + context.getString(R.string.setting_time_format_summary_text);
        } else if (format == 24) {
            return "24" + context.getString(R.string.setting_time_format_summary_text);
        } else {
            return context.getString(R.string.setting_format_none);
        }
    }

    public static void bindTimeFormat(Context context, final TextView textView) {
        new TimeFormatDialog(context, new ChoiceListener() {
            @Override
            public void onSelected(CharSequence sequence) {
                textView.setText(sequence);
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            CameraPreferences.getInstance().setTimeFormat(1);
        } else {
            // Position 1 stores 12, position 2 stores 24, and any other position stores 0.
            CameraPreferences.getInstance().setTimeFormat(which == 1 ? 12 : (which == 2 ? 24 : 0));
        }
        if (listener != null) {
            // The suffix is added only for 12 and 24 so that the label passed on matches what
            // getTimeFormatSummary returns. For example, position 2 yields "24" followed by the
            // summary suffix string.
            listener.onSelected(which == 1 || which == 2 ? items[which] + getContext().getString(R.string.setting_time_format_summary_text) : items[which]);
        }
        dialog.dismiss();
    }
}
