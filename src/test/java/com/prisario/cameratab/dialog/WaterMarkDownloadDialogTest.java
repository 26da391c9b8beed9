/*
 * Drives a watermark download dialog through start, progress and end, then checks the bar and the
 * dialog's timed close. Progress is reported as a fraction and shown as a percentage, and the
 * clock is advanced in two steps on either side of the 4-second mark.
 */
package com.prisario.cameratab.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import camera.pro.video.beauty.camera.R;

import com.prisario.camera.watermark.WaterMarkData;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WaterMarkDownloadDialogTest {

    /** A finished download fills the bar and closes the dialog 4 s later, not before. */
    @Test
    public void successfulDownloadClosesAfterFourSeconds() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        activity.setTheme(R.style.AppTheme);
        // A text-type watermark with 0 and null is enough to build the dialog.
        WaterMarkDownloadDialog download = new WaterMarkDownloadDialog(activity, new WaterMarkData(WaterMarkData.TYPE_TEXT, 0, null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        download.onDownloadStart();
        // A fraction of 0.42 shows as 42 on the bar.
        download.onDownloadProgress(0.42f);
        ProgressBar bar = dialog.findViewById(R.id.download_progress_bar);
        assertEquals(42, bar.getProgress());
        // Ending with result 0 fills the bar to 100 and schedules the close.
        download.onDownloadEnd(0);
        assertEquals(100, bar.getProgress());
        // At 3900 ms the dialog is still showing. After another 200 ms, 4100 ms in all, the close
        // has run.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertTrue(dialog.isShowing());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(dialog.isShowing());
    }
}
