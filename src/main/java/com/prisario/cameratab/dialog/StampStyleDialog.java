/*
 * Single-choice dialog for the stamp text style, stored as one of the strings "plain", "shadowed"
 * or "shaded_background". The constructor and getStampStyleLabel map that string to a row or a
 * label, and onClick writes the string for the clicked row.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.content.DialogInterface;

import camera.pro.video.beauty.camera.R;

import com.prisario.camera.view.textview.SettingTextView;

import app.camera.capture.CameraPreferences;

public class StampStyleDialog extends SingleChoiceDialog {

    public StampStyleDialog(Context context, ChoiceListener listener) {
        super(context);
        this.listener = listener;
        this.items = new CharSequence[]{context.getString(R.string.setting_stamp_text_style_plain), context.getString(R.string.setting_stamp_text_style_shadowed), context.getString(R.string.setting_stamp_text_style_shaded_background)};
        String stampFontStyle = CameraPreferences.getInstance().getStampFontStyle();
        if ("plain".equals(stampFontStyle)) {
            this.selectedIndex = 0;
        } else if ("shadowed".equals(stampFontStyle)) {
            this.selectedIndex = 1;
        } else {
            // Anything other than "plain" or "shadowed", including null or an unset value, selects
            // row 2.
            this.selectedIndex = 2;
        }
        setTitle(R.string.setting_stamp_text_style_primary_text).show();
    }

    public static int getStampStyleLabel() {
        String stampFontStyle = CameraPreferences.getInstance().getStampFontStyle();
        if ("plain".equals(stampFontStyle)) {
            return R.string.setting_stamp_text_style_plain;
        }
        // Uses the same fallback as the constructor: unknown strings map to the shaded-background
        // label.
        return "shadowed".equals(stampFontStyle) ? R.string.setting_stamp_text_style_shadowed : R.string.setting_stamp_text_style_shaded_background;
    }

    public static void showStampStyleDialog(Context context, final SettingTextView settingTextView) {
        new StampStyleDialog(context, new ChoiceListener() {
            @Override
            public void onSelected(CharSequence charSequence) {
                settingTextView.setSummaryText(charSequence.toString());
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The listener runs before the preference is written, so a listener that reads
        // getStampFontStyle still sees the previous style.
        if (this.listener != null) {
            this.listener.onSelected(this.items[which].toString());
        }
        if (which == 0) {
            CameraPreferences.getInstance().setStampFontStyle("plain");
        } else if (which == 1) {
            CameraPreferences.getInstance().setStampFontStyle("shadowed");
        } else if (which == 2) {
            CameraPreferences.getInstance().setStampFontStyle("shaded_background");
        }
        dialog.dismiss();
    }
}
