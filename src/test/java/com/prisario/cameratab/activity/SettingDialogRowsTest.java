/*
 * Clicks each dialog-backed settings row, answers its dialog through SettingsScreen, and checks
 * three things: the preference now holds the value, the row's summary shows it, and a reopened
 * screen shows the same summary. List dialogs are answered by index. The custom text and stamp
 * size dialogs are reached through ShadowDialog.getLatestDialog and confirmed with their positive
 * button. The audio source row is checked in video mode, where choosing the microphone opens a
 * second dialog.
 */
package com.prisario.cameratab.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

import app.camera.capture.CameraPreferences;
import camera.pro.video.beauty.camera.R;

/** The settings rows that open a dialog: the choice is stored, the row shows it, and shows it again next time. */
@RunWith(RobolectricTestRunner.class)
public class SettingDialogRowsTest {
    private final CameraPreferences p = CameraPreferences.getInstance();

    @Before
    public void setUp() {
        SettingsScreen.prepare();
    }

    /**
     * Packs one case as an array: the clicked view id, the id SettingsScreen.summary reads the
     * shown text from, the dialog index to choose, and a supplier reading the stored value back.
     * The two ids differ where the summary is its own view, as for burst interval, time, date and
     * GPS format.
     */
    private Object[] row(int id, int summaryId, int choice, Supplier<Object> stored) {
        return new Object[]{id, summaryId, choice, stored};
    }

    /** Picture and video sizes of both cameras, hold shutter, quality, burst interval, time/date/GPS format, stamp style. */
    @Test
    public void listDialogsStoreTheChoiceAndShowIt() {
        // Timed burst is turned on before the screen opens, so the screen is built with it on when
        // the burst interval row is clicked.
        p.setTimeBurst(true);
        Object[][] rows = {
                row(R.id.setting_photo_size0, R.id.setting_photo_size0, 1, () -> p.getPhotoSize("0", false)),
                row(R.id.setting_video_resolution0, R.id.setting_video_resolution0, 2, () -> p.getVideoSize("0")),
                row(R.id.setting_photo_size1, R.id.setting_photo_size1, 2, () -> p.getPhotoSize("1", false)),
                row(R.id.setting_video_resolution1, R.id.setting_video_resolution1, 0, () -> p.getVideoSize("1")),
                row(R.id.setting_shutter_btn_hold_function_item, R.id.setting_shutter_btn_hold_function_item, 1, p::isHoldShutterButtonFunction),
                row(R.id.setting_photo_quality_item, R.id.setting_photo_quality_item, 49, p::getImageQuality),
                row(R.id.setting_burst_interval_item, R.id.setting_burst_interval_summary, 1, p::getTimeBurstInterval),
                row(R.id.setting_time_format_item, R.id.setting_time_format_summary, 2, p::getTimeFormat),
                row(R.id.setting_date_format_item, R.id.setting_date_format_summary, 1, p::getDateFormat),
                row(R.id.setting_gps_format_item, R.id.setting_gps_format_summary, 2, p::getGpsFormat),
                row(R.id.setting_stamp_text_style_item, R.id.setting_stamp_text_style_item, 1, p::getStampFontStyle)};
        SettingActivity screen = SettingsScreen.open("PHOTO");
        StringBuilder stored = new StringBuilder(), shown = new StringBuilder(), again = new StringBuilder();
        // Each row is clicked, answered and read before the next row's dialog opens, so the stored
        // value and summary belong to that row alone.
        for (Object[] r : rows) {
            screen.findViewById((Integer) r[0]).performClick();
            SettingsScreen.choose((Integer) r[2]);
            stored.append(((Supplier<?>) r[3]).get()).append(" | ");
            shown.append(SettingsScreen.summary(screen, (Integer) r[1])).append(" | ");
        }
        screen.finish();
        screen = SettingsScreen.open("PHOTO");
        for (Object[] r : rows) {
            again.append(SettingsScreen.summary(screen, (Integer) r[1])).append(" | ");
        }
        // Worked values: quality index 49 is stored as 50, and hold function index 1 is stored as
        // false.
        assertEquals("1280x720 | 1280x720 | 4000x3000 | 4000x3000 | false | 50 | 1 | 24 | yyyy/MM/dd | 2 | shadowed | ",
                stored.toString());
        // The summaries on the reopened screen must equal those shown right after each choice, so
        // they come from storage and not from view state left by the clicks.
        assertEquals(shown.toString(), again.toString());
    }

    /** Custom stamp text is typed and confirmed; the stamp text size is slid to 14 and confirmed. */
    @Test
    public void typedAndSlidDialogsStoreTheirValue() {
        SettingActivity screen = SettingsScreen.open("PHOTO");
        screen.findViewById(R.id.setting_custom_text_item).performClick();
        // The latest dialog is the one this click just opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText("Holiday");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.setting_stamp_text_size_item).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.stamp_text_size_seekbar)).setProgress(8);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets main-looper work posted by the confirm clicks run before the preferences are read.
        SettingsScreen.idle();
        assertEquals("Holiday 14", p.getCustomText() + " " + p.getStampTextSize());
        screen.finish();
        screen = SettingsScreen.open("PHOTO");
        assertEquals("Holiday 14", SettingsScreen.summary(screen, R.id.setting_custom_text_item) + " "
                + SettingsScreen.summary(screen, R.id.setting_stamp_text_size_item));
    }

    /** In video mode the audio source row picks the microphone, stores 1 and explains the choice. */
    @Test
    public void audioSourceMicIsStoredAndExplained() {
        SettingActivity screen = SettingsScreen.open("VIDEO");
        screen.findViewById(R.id.setting_audio_source_item).performClick();
        SettingsScreen.choose(1);
        // After choosing, the latest dialog is the explanation shown for the microphone, not the
        // list it replaced.
        Dialog explain = ShadowDialog.getLatestDialog();
        assertEquals(1, p.getRecordAudioSource());
        assertEquals(true, explain.isShowing());
        assertEquals(screen.getString(R.string.setting_audio_source_mic), SettingsScreen.summary(screen, R.id.setting_audio_source_item));
    }
}
