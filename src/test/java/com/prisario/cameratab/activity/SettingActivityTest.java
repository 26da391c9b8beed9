/*
 * Checks the settings screen two ways. First, every plain switch row, tapped once, must store the
 * opposite of its old preference, and must show that value again after the screen is reopened in
 * photo mode. Second, each camera mode must show or hide a fixed set of mode-specific rows. Both
 * tests build one string and compare it once, so a failure message lists every row and not just
 * the first bad one.
 */
package com.prisario.cameratab.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CompoundButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.camera.capture.CameraPreferences;
import camera.pro.video.beauty.camera.R;

import com.prisario.update.UpdateManager;

/** The settings screen's switches and the rows each camera mode hides. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        // Every test here starts from whatever state SettingsScreen.prepare leaves, and the
        // expected strings below depend on it.
        SettingsScreen.prepare();
    }

    /** A tap on each plain switch stores the flipped value, and the screen opened again shows it. */
    @Test
    public void switchesAreStoredAndShownAgain() {
        CameraPreferences p = CameraPreferences.getInstance();
        // A LinkedHashMap keeps insertion order, so the expected, stored and shown strings list
        // the rows in the same order and can be compared whole. Each supplier reads the live
        // preference, so calling it before and after a tap gives the old and the new value.
        Map<Integer, BooleanSupplier> rows = new LinkedHashMap<>();
        rows.put(R.id.setting_front_mirror_item, p::isFrontCameraMirror);
        rows.put(R.id.setting_shutter_sound_item, p::isShutter);
        rows.put(R.id.setting_countdown_beep_item, p::isTimerSoundEffects);
        rows.put(R.id.setting_focus_sound_item, p::isFocusSound);
        rows.put(R.id.setting_volume_key_control_item, p::isVolumeKeyControl);
        rows.put(R.id.setting_vibration_feedback_item, p::isVibrationFeedback);
        rows.put(R.id.setting_auto_level, p::isAutoLevel);
        rows.put(R.id.setting_floating_shutter_button_item, p::isFloatingShutterButton);
        rows.put(R.id.setting_level_spirit, p::isLevelSpirit);
        rows.put(R.id.setting_save_previous_mode, p::isSavePreviousMode);
        rows.put(R.id.setting_timed_burst_item, p::isTimeBurst);
        rows.put(R.id.setting_location_stamp_item, p::isLocationWatermark);
        rows.put(R.id.setting_date_stamp_item, p::isDateWatermark);
        rows.put(R.id.setting_face_detection_item, p::isFaceDetection);
        rows.put(R.id.setting_review_picture_item, p::isReviewPicture);
        rows.put(R.id.setting_blur_item, p::isBlurEnable);
        rows.put(R.id.setting_vignette_item, p::isVignetteEnable);
        rows.put(R.id.setting_hd_preview_item, p::isHdPreview);
        // This row's value comes from UpdateManager rather than CameraPreferences, yet it is
        // toggled and checked the same way.
        rows.put(R.id.setting_item_hide_update_reminder, UpdateManager.getInstance()::isUpdateReminderHidden);
        SettingActivity screen = SettingsScreen.open("PHOTO");
        StringBuilder expected = new StringBuilder(), stored = new StringBuilder(), shown = new StringBuilder();
        for (Map.Entry<Integer, BooleanSupplier> row : rows.entrySet()) {
            String name = screen.getResources().getResourceEntryName(row.getKey());
            // The expected value is the negation read before the tap: if shutter sound starts
            // true, the entry is setting_shutter_sound_item=false.
            expected.append(name).append('=').append(!row.getValue().getAsBoolean()).append(' ');
            SettingsScreen.tap(screen.findViewById(row.getKey()));
            stored.append(name).append('=').append(row.getValue().getAsBoolean()).append(' ');
        }
        // Finishing and reopening builds a new screen, so the third string shows what the screen
        // reads back from storage, not the switch state the taps left.
        screen.finish();
        screen = SettingsScreen.open("PHOTO");
        for (int id : rows.keySet()) {
            shown.append(screen.getResources().getResourceEntryName(id)).append('=')
                    .append(((CompoundButton) screen.findViewById(id)).isChecked()).append(' ');
        }
        assertEquals(expected.toString(), stored.toString());
        assertEquals(expected.toString(), shown.toString());
    }

    /** Rows that belong to some modes only: hold shutter, auto level, floating shutter, audio source, quality, blur, vignette. */
    @Test
    public void eachModeShowsItsOwnRows() {
        int[] ids = {R.id.setting_shutter_btn_hold_function_item, R.id.setting_auto_level,
                R.id.setting_floating_shutter_button_item, R.id.setting_audio_source_item,
                R.id.setting_photo_quality_item, R.id.setting_blur_item, R.id.setting_vignette_item};
        StringBuilder shown = new StringBuilder();
        for (String mode : new String[]{"PHOTO", "PRO", "NIGHT", "BEAUTY", "VIDEO", "SHORT_VIDEO", "PANORAMA"}) {
            SettingActivity screen = SettingsScreen.open(mode);
            shown.append(mode).append(':');
            for (int id : ids) {
                // One digit per id, in the order of ids. VIDEO:0001000 means only the audio source
                // row is visible, and PANORAMA:0000111 means only quality, blur and vignette are.
                shown.append(screen.findViewById(id).getVisibility() == View.VISIBLE ? '1' : '0');
            }
            shown.append(' ');
            // Each mode's screen is finished before the next mode is opened.
            screen.finish();
        }
        assertEquals("PHOTO:1110111 PRO:1110111 NIGHT:1110111 BEAUTY:1110111 VIDEO:0001000"
                + " SHORT_VIDEO:0000011 PANORAMA:0000111 ", shown.toString());
    }
}
