/*
 * Shows a single-choice dialog for the voice-control sensitivity and turns each pick into a
 * preference write plus a live update. The constructor maps the stored string to a list position
 * and shows the dialog at once. onClick writes the chosen value string to CameraPreferences and
 * VoiceController, then hands the label to the listener. getAudioSensitivitySummary reads the same
 * preference to label a setting row, and bindAudioSensitivity opens the dialog wired to that row.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.content.DialogInterface;

import camera.pro.video.beauty.camera.R;

import com.prisario.camera.view.textview.SettingTextView;

import com.prisario.cameratab.control.VoiceController;

import app.camera.capture.CameraPreferences;

public class AudioSensitivityDialog extends SingleChoiceDialog {

    public AudioSensitivityDialog(Context context, ChoiceListener choiceListener) {
        super(context);
        this.listener = choiceListener;
        items = context.getResources().getStringArray(R.array.preference_audio_noise_control_sensitivity_entries);
        String sens = CameraPreferences.getInstance().getVoiceControlSensitivity();
        // The seven positions are fixed here rather than looked up in the values array. A stored
        // "1" selects position 4, and any string outside the six listed ones selects position 3.
        switch (sens) {
            case "-3":
                selectedIndex = 0;
                break;
            case "-2":
                selectedIndex = 1;
                break;
            case "-1":
                selectedIndex = 2;
                break;
            case "1":
                selectedIndex = 4;
                break;
            case "2":
                selectedIndex = 5;
                break;
            case "3":
                selectedIndex = 6;
                break;
            default:
                selectedIndex = 3;
                break;
        }
        setTitle(R.string.setting_audio_control_sensitivity).show();
    }

    public static String getAudioSensitivitySummary(Context context) {
        String sens = CameraPreferences.getInstance().getVoiceControlSensitivity();
        String[] values = context.getResources().getStringArray(R.array.preference_audio_noise_control_sensitivity_values);
        String[] entries = context.getResources().getStringArray(R.array.preference_audio_noise_control_sensitivity_entries);
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(sens)) {
                return entries[i];
            }
        }
        // A stored string with no matching value yields the first entry.
        return entries[0];
    }

    public static void bindAudioSensitivity(Context context, final SettingTextView settingTextView) {
        new AudioSensitivityDialog(context, new ChoiceListener() {
            @Override
            public void onSelected(CharSequence sequence) {
                settingTextView.setSummaryText(sequence.toString());
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] values = getContext().getResources().getStringArray(R.array.preference_audio_noise_control_sensitivity_values);
        // The same values[which] string goes both to the preference and to VoiceController, so the
        // stored and the active sensitivity receive identical values.
        CameraPreferences.getInstance().setVoiceControlSensitivity(values[which]);
        VoiceController.getInstance().setSensitivity(values[which]);
        if (listener != null) {
            listener.onSelected(items[which].toString());
        }
        dialog.dismiss();
    }
}
