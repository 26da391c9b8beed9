/*
 * Lets the user pick a date pattern that is stored as a string preference: three fixed patterns,
 * plus an automatic option and a none option. The constructor maps the stored string back to a
 * row, and onClick writes the string for the clicked row. getDateFormatLabel turns the stored
 * string into display text. The stored forms are empty for none, "auto" for automatic, and the
 * pattern with MM in place of mm.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import camera.pro.video.beauty.camera.R;

import app.camera.capture.CameraPreferences;

public class DateFormatDialog extends SingleChoiceDialog {

    public DateFormatDialog(Context context, ChoiceListener listener) {
        super(context);
        this.listener = listener;
        this.items = new CharSequence[]{context.getString(R.string.setting_format_auto), "yyyy/mm/dd", "dd/mm/yyyy", "mm/dd/yyyy", context.getString(R.string.setting_format_none)};
        String dateFormat = CameraPreferences.getInstance().getDateFormat();
        // Lowercasing makes a stored "dd/MM/yyyy" equal the item "dd/mm/yyyy" (row 2). An empty
        // value selects none, and anything unmatched, including "auto", falls to row 0.
        if (TextUtils.isEmpty(dateFormat)) {
            this.selectedIndex = 4;
        } else if (this.items[1].equals(dateFormat.toLowerCase())) {
            this.selectedIndex = 1;
        } else if (this.items[2].equals(dateFormat.toLowerCase())) {
            this.selectedIndex = 2;
        } else if (this.items[3].equals(dateFormat.toLowerCase())) {
            this.selectedIndex = 3;
        } else {
            this.selectedIndex = 0;
        }
        setTitle(R.string.setting_date_format_primary_text).show();
    }

    public static String getDateFormatLabel(Context context) {
        String dateFormat = CameraPreferences.getInstance().getDateFormat();
        if (TextUtils.isEmpty(dateFormat)) {
            return context.getString(R.string.setting_format_none);
        }
        // Only the stored patterns contain yyyy, so "yyyy/MM/dd" displays as "yyyy/mm/dd" while
        // "auto" displays the automatic label.
        return dateFormat.contains("yyyy") ? dateFormat.toLowerCase() : context.getString(R.string.setting_format_auto);
    }

    public static void showDateFormatDialog(Context context, final TextView textView) {
        new DateFormatDialog(context, new ChoiceListener() {
            @Override
            public void onSelected(CharSequence charSequence) {
                textView.setText(charSequence);
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 1 || which == 2 || which == 3) {
            // The item text "mm/dd/yyyy" is saved as "MM/dd/yyyy"; the constructor's lowercasing
            // undoes this when it reads the value back.
            CameraPreferences.getInstance().setDateFormat(String.valueOf(this.items[which]).replaceAll("mm", "MM"));
        } else if (which == 4) {
            CameraPreferences.getInstance().setDateFormat("");
        } else {
            CameraPreferences.getInstance().setDateFormat("auto");
        }
        if (this.listener != null) {
            this.listener.onSelected(this.items[which]);
        }
        dialog.dismiss();
    }
}
