/*
 * AlertDialog builder that picks the night or day setting theme by default. After showing, it sets
 * the button bar's layout direction from the app locale, so the buttons follow right-to-left
 * locales.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import camera.pro.video.beauty.camera.R;

import java.util.Locale;

import locale.LocaleUtil;
import theme.ThemeManager;

public class LocaleAwareDialog extends AlertDialog.Builder {

    public LocaleAwareDialog(Context context) {
        super(context, ThemeManager.getInstance().getCurrentTheme().isNight() ? R.style.SettingDialogThemeNight : R.style.SettingDialogTheme);
    }

    public LocaleAwareDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public AlertDialog show() {
        AlertDialog alertDialog = super.show();
        // The button bar is reached as the negative button's parent. Any exception in that lookup
        // is caught and printed, so show still returns the dialog.
        try {
            Button button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            ViewGroup viewGroup = (ViewGroup) button.getParent();
            Locale locale = LocaleUtil.getLocale();
            viewGroup.setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(locale));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }
}
