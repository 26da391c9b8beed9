/*
 * Drives three settings list dialogs directly on a bare AppCompat activity: stamp colour, burst
 * count and audio source. setUp initialises the activity tracker and theme manager before building
 * the activity that hosts the dialogs. The local choose() clicks a row of the latest list dialog.
 * Each test then reads the choice back through CameraPreferences and through the dialog class's
 * own summary or label getter.
 */
package com.prisario.cameratab.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.media.MediaRecorder;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.camera.capture.CameraPreferences;
import camera.pro.video.beauty.camera.R;

import com.lb.library.ActivityTracker;
import com.prisario.camera.view.textview.SettingTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import style.ThemeCreator;
import theme.ThemeManager;

@RunWith(RobolectricTestRunner.class)
public class SettingDialogsTest {
    private Activity activity;

    @Before
    public void setUp() {
        ActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        ThemeManager.getInstance().init(new ThemeCreator(), false);
        activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        activity.setTheme(R.style.AppTheme);
    }

    /**
     * Unlike SettingsScreen.choose, this does not idle the main looper after the click.
     */
    private static void choose(int row) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Picking red stores its colour, and the settings row and the next opening show red. */
    @Test
    public void stampColorIsStoredAndShown() {
        // A row built with no attributes is enough, because only its second child's text is read.
        SettingTextView row = new SettingTextView(activity, null);
        StampColorDialog.showStampColorDialog(activity, row);
        // Row 4 of the colour list is red.
        choose(4);
        // 0xFFFF0000 is fully opaque red in ARGB.
        assertEquals(0xFFFF0000, CameraPreferences.getInstance().getStampTextColor());
        assertEquals("Red", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals(R.string.setting_stamp_color_red, StampColorDialog.getStampColorLabel());
    }

    /** The last burst-count row is "unlimited": it stores Integer.MAX_VALUE and reads back as such. */
    @Test
    public void lastBurstCountRowIsUnlimited() {
        TextView summary = new TextView(activity);
        BurstCountDialog.bindBurstCount(activity, summary);
        // The last row's index is the array length minus one; with five values it is row 4.
        choose(activity.getResources().getStringArray(R.array.timed_burst_count_values).length - 1);
        assertEquals(Integer.MAX_VALUE, CameraPreferences.getInstance().getTimeBurstCount());
        // The summary set on the bound view must match the one the dialog class computes.
        assertEquals(summary.getText().toString(), BurstCountDialog.getBurstCountSummary(activity));
    }

    /** The microphone row stores the recorder's MIC source, which the recorder then reads. */
    @Test
    public void audioSourceChosenIsReadBack() {
        AudioSourceDialog.showAudioSourceDialog(activity, new SettingTextView(activity, null));
        // Row 1 of the list is the microphone source.
        choose(1);
        assertEquals(MediaRecorder.AudioSource.MIC, CameraPreferences.getInstance().getRecordAudioSource());
    }
}
