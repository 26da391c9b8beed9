/*
 * Shows a two-option dialog for the recording audio source and maps it onto an integer preference.
 * A stored 5 selects the first row and any other value selects the second. Picking a row writes 5
 * or 1 back and passes the row's label to the listener. Choosing the second row can also open an
 * explanatory IllustrateDialog.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import camera.pro.video.beauty.camera.R;

import com.prisario.camera.view.textview.SettingTextView;

import app.camera.capture.CameraPreferences;

public class AudioSourceDialog extends SingleChoiceDialog {
    private AudioSourceDialog(Context context, ChoiceListener listener) {
        super(context);
        this.listener = listener;
        Resources resources = context.getResources();
        this.items = new CharSequence[]{resources.getString(R.string.setting_audio_source_camcorder), resources.getString(R.string.setting_audio_source_mic)};
        // Any stored value other than 5 highlights the second row, so an unexpected value reads as
        // the second choice.
        this.selectedIndex = CameraPreferences.getInstance().getRecordAudioSource() == 5 ? 0 : 1;
        setTitle(R.string.setting_audio_source_primary_text).show();
    }

    public static void showAudioSourceDialog(Context context, final SettingTextView settingTextView) {
        new AudioSourceDialog(context, new ChoiceListener() {
            @Override
            public void onSelected(CharSequence charSequence) {
                settingTextView.setSummaryText(charSequence.toString());
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CameraPreferences.getInstance().setRecordAudioSource(which == 0 ? 5 : 1);
        if (this.listener != null) {
            this.listener.onSelected(this.items[which].toString());
        }
        dialog.dismiss();
        // This runs after the dismiss, so the explanation opens once the list has closed. The flag
        // turns false once the user ticks that dialog's checkbox.
        if (which == 1 && CameraPreferences.getInstance().isAudioSourceIllustrateDialogShow()) {
            IllustrateDialog.showIllustrate(getContext(), R.string.setting_audio_source_dialog_message);
        }
    }
}
