/*
 * Runs VideoTimeView on a real Robolectric activity and moves the main looper's clock with
 * ShadowLooper. This checks its text, duration, pause handling and the listener it calls on
 * reaching the limit.
 */
package com.prisario.cameratab.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.robolectric.Robolectric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VideoTimeViewTest {

    /** Paused time is not counted; the limit ends the count once and the duration stays readable. */
    @Test
    public void pauseIsNotCountedAndLimitFinishesOnce() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The view is built with a null attribute set and becomes the activity's content, so the
        // callbacks it posts run on the main looper that the test advances.
        VideoTimeView view = new VideoTimeView(activity, null);
        activity.setContentView(view);
        // A one-element array lets the lambda count calls, since a captured local has to be
        // effectively final.
        int[] finished = {0};
        view.setOnCountListener(() -> finished[0]++);
        view.setMaxTime(5000);
        view.startCount();
        // Trace: 2 s counted, then 10 s paused and not counted, so the text reads "00:02". After
        // resuming, the 5000 ms limit is reached 3 s into the next 10 s, and the listener fires
        // only once.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        view.pauseCount();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("00:02", view.getText().toString());
        view.continueCount();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, finished[0]);
        view.cancelCount();
        // After cancelCount the duration and text stay at the limit, 5000 ms and "00:05", instead
        // of resetting.
        assertEquals(5000, view.getDuration());
        assertEquals("00:05", view.getText().toString());
        view.setMaxTime(Integer.MAX_VALUE);
        assertTrue(view.isMaxTime());
    }
}
