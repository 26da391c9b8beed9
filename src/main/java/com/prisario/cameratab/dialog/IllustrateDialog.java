/*
 * Builds a themed message dialog with a do-not-show-again checkbox, used to explain either the
 * auto-level setting or the audio-source setting. The private constructor inflates the layout and
 * colours the text and checkbox for the current day or night theme. showIllustrate then chooses
 * the title, the text and the preference the checkbox drives, and shows the dialog.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import camera.pro.video.beauty.camera.R;

import app.camera.capture.CameraPreferences;
import theme.ThemeManager;

public class IllustrateDialog extends LocaleAwareDialog {
    private final TextView illustrateTextView;
    private final AppCompatCheckBox showAgainCheckBox;

    private IllustrateDialog(Context context) {
        super(context);
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_show_again_illustrate_content_view, null);
        // The OK button has no listener, so pressing it only closes the dialog.
        setView(view).setPositiveButton(R.string.dialog_ok, null);
        this.illustrateTextView = view.findViewById(R.id.illustrate_text_view);
        this.showAgainCheckBox = view.findViewById(R.id.show_again_check_box);
        boolean isNight = ThemeManager.getInstance().getCurrentTheme().isNight();
        illustrateTextView.setTextColor(isNight ? Color.WHITE : 0xDE000000);
        showAgainCheckBox.setTextColor(isNight ? Color.WHITE : 0xDE000000);
        // Tint colors for the checked and the default state
        androidx.core.widget.CompoundButtonCompat.setButtonTintList(showAgainCheckBox, new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{
                context.getResources().getColor(R.color.colorPrimary),
                isNight ? Color.WHITE : context.getResources().getColor(R.color.i_black_m)
        }));
    }

    public static void showIllustrate(Context context, int message) {
        IllustrateDialog dialog = new IllustrateDialog(context);
        int title;
        // Only the auto-level message id is tested; any other id, not just the audio-source one,
        // gets the audio-source title and text.
        if (message == R.string.setting_auto_level_illustrate_text) {
            title = R.string.setting_auto_level_primary_text;
            dialog.illustrateTextView.setText(R.string.setting_auto_level_illustrate_text);
            dialog.showAgainCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean selected) {
                    // Ticking the box stores false, so this dialog is skipped next time; unticking
                    // it before closing stores true again.
                    CameraPreferences.getInstance().setAutoLevelDialogShow(!selected);
                }
            });
        } else {
            title = R.string.setting_audio_source_dialog_title;
            dialog.illustrateTextView.setText(R.string.setting_audio_source_dialog_message);
            dialog.showAgainCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
                    // This is the same inverted mapping as the auto-level branch, but it drives
                    // the audio-source flag that AudioSourceDialog checks.
                    CameraPreferences.getInstance().setAudioSourceIllustrateDialogShow(!selected);
                }
            });
        }
        dialog.setTitle(title).show();
    }
}
