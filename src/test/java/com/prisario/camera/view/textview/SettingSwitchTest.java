/*
 * Checks with Robolectric that a SettingSwitch tells its listener how a change was made. A change
 * made by setChecked arrives with isPressed false, a finger tap arrives with isPressed true, and
 * both carry the view's own id.
 */
package com.prisario.camera.view.textview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;

import org.robolectric.Robolectric;

import camera.pro.video.beauty.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingSwitchTest {

    /** The settings screen saves only user taps: setChecked arrives unpressed, a tap pressed, both with the row's id. */
    @Test
    public void onlyUserTapsArrivePressed() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SettingSwitch row = new SettingSwitch(new ContextThemeWrapper(activity, R.style.AppTheme), null);
        activity.setContentView(row);
        row.setId(42);
        // The view needs a size so that the touch at (100, 30) lands inside its bounds and counts
        // as a tap on it.
        row.layout(0, 0, 400, 60);
        List<String> calls = new ArrayList<>();
        row.setOnCheckedChangeListener((b, checked) ->
                calls.add((b.getId() == 42) + "/" + b.isPressed() + "/" + checked));
        // This gives the first entry, true/false/true: set in code, unpressed, turned on. The tap
        // that follows flips it off again, giving true/true/false.
        row.setChecked(true);
        long t = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 30, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 30, 0));
        // Runs the work posted on the main looper before the recorded calls are compared.
        ShadowLooper.idleMainLooper();
        assertEquals("[true/false/true, true/true/false]", calls.toString());
    }
}
