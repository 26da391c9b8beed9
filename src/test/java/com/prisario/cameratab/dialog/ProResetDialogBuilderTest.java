/*
 * Builds two reset dialogs on a bare AppCompat activity. It presses Cancel on one and OK on the
 * other, then checks that both closed and that only OK called the listener.
 */
package com.prisario.cameratab.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import camera.pro.video.beauty.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProResetDialogBuilderTest {

    /** Cancel only closes; OK closes and reaches the caller's listener. */
    @Test
    public void onlyOkReachesTheListener() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        activity.setTheme(R.style.AppTheme);
        // A one-element array lets the lambdas increment a count shared by both dialogs.
        int[] ok = {0};
        ProResetDialogBuilder cancelled = new ProResetDialogBuilder(activity);
        cancelled.setOnClickListener(v -> ok[0]++);
        cancelled.dialog.findViewById(R.id.cancel_btn).performClick();
        ProResetDialogBuilder confirmed = new ProResetDialogBuilder(activity);
        confirmed.setOnClickListener(v -> ok[0]++);
        confirmed.dialog.findViewById(R.id.ok_btn).performClick();
        // Runs queued main-thread work, so any posted dismissals finish before isShowing is read.
        ShadowLooper.idleMainLooper();
        assertFalse(cancelled.dialog.isShowing() || confirmed.dialog.isShowing());
        assertEquals(1, ok[0]);
    }
}
