/*
 * Checks the ZoomSeekBar contract that the zoom module relies on: the listener sequence from a
 * touch drag compared with a programmatic setProgress, and the delayed auto-hide of the bar and
 * its bound label. The first test uses only the Application context and a manual layout. The
 * second attaches the bar to an activity so that its delayed callbacks run on the main looper.
 */
package com.prisario.cameratab.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.prisario.cameratab.views.rotate.RotateTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZoomSeekBarTest {

    /** A drag reports start, progress from the user and stop; setProgress reports not from the user. */
    @Test
    public void dragAndProgressReachTheModule() {
        Application app = RuntimeEnvironment.getApplication();
        // The bar is built with a null attribute set, so whatever it reads from XML keeps its
        // default.
        ZoomSeekBar bar = new ZoomSeekBar(app, null);
        new FrameLayout(app).addView(bar);
        // The bar is laid out by hand to the left padding plus 1000 px wide; on this width the
        // touch at x 500 reports progress 50.
        bar.layout(0, 0, bar.getPaddingLeft() + 1000, 40);
        List<String> calls = new ArrayList<>();
        bar.setOnSeekBarChangeListener(new ZoomSeekBar.ZoomListener() {
            public void onZoomProgressChanged(ZoomSeekBar s, int p, boolean fromUser) { calls.add(p + "/" + fromUser); }
            public void onZoomSeekStart(ZoomSeekBar s) { calls.add("start"); }
            public void onZoomSeekStop(ZoomSeekBar s) { calls.add("stop"); }
        });
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point make the shortest drag: one start, one progress report
        // from the user and one stop.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 500, 20, 0));
        bar.setProgress(80);
        // setProgress(80) reports through the same callback with fromUser false, after the stop
        // from the drag.
        assertEquals("[start, 50/true, stop, 80/false]", calls.toString());
    }

    /** postCallbacks hides the bar and its label after the delay and tells the visibility listener. */
    @Test
    public void postCallbacksHidesBarAndLabel() {
        // An activity, not the Application, is used so the bar sits in a window and postCallbacks'
        // delayed work runs when the main looper is advanced.
        Activity app = Robolectric.setupActivity(Activity.class);
        ZoomSeekBar bar = new ZoomSeekBar(app, null);
        app.setContentView(bar);
        RotateTextView label = new RotateTextView(app);
        bar.bindText(label);
        int[] told = {0};
        bar.setOnVisiableChangedListener(() -> told[0]++);
        // With a 2500 ms delay, the bar is still visible after 2000 ms and hidden after 2000 + 600
        // = 2600 ms. At that point the label hides too, and the listener has been called exactly
        // once.
        bar.postCallbacks(2500);
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        assertEquals(View.INVISIBLE, label.getVisibility());
        assertEquals(1, told[0]);
    }
}
