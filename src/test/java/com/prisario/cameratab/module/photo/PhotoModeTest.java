/*
 * Exercises photo-mode controls on a screen that CameraScreen.launch() opens fresh before each
 * test: shutter and timer, the press-during-countdown debounce, the flash cycle with its toasts
 * and torch request, zoom bar, flings, and burst with low storage. shot() detects a still by
 * sampling CameraController.isCapturing() right after a press and then settling until the capture
 * ends. touch() sends a single-pointer down, two moves and up spread over a given time.
 */
package com.prisario.cameratab.module.photo;

import static com.prisario.cameratab.CameraScreen.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.CameraScreen;

import org.junit.Before;
import org.junit.Test;
import device.HostApp;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import app.camera.CameraController;
import app.camera.capture.CameraPreferences;
import camera.pro.video.beauty.camera.R;
import storage.StorageDirs;

/** Photo mode from the camera screen: shutter, timer, flash, zoom, gestures, burst. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoModeTest {
    private CameraActivity activity;

    @Before
    public void open() {
        activity = CameraScreen.launch();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /** True when the camera took a still; waits for its picture. */
    private boolean shot() {
        // Sampled before any settling, so it tells whether the press itself started a capture. The
        // loop then settles up to 100 times so the next step begins with the capture done.
        boolean taken = CameraController.getInstance().isCapturing();
        for (int i = 0; i < 100 && CameraController.getInstance().isCapturing(); i++) {
            settle(0);
        }
        return taken;
    }

    private void touch(View v, float x0, float y0, float x1, float y1, long ms) {
        long t = SystemClock.uptimeMillis();
        // The midpoint move is stamped at ms / 2; the last move and the up share the end time.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms / 2, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void shutterShootsAndTheTimerCountsDown() throws InterruptedException {
        View shutter = view(R.id.shutter_btn);
        shutter.performClick();
        assertTrue(shot());
        // From here on, a press starts a 3 s countdown instead of shooting.
        CameraPreferences.getInstance().setTimerValue(3);
        // Past the shutter's debounce on both the simulated and the real clock.
        SystemClock.sleep(600);
        Thread.sleep(600);
        shutter.performClick();
        // With the timer on, nothing is captured at the press and the top bar hides during the
        // countdown.
        assertFalse(shot());
        assertEquals(View.INVISIBLE, view(R.id.top_bar).getVisibility());
        // 3100 ms passes the 3 s countdown, so the shot is taken and the top bar returns.
        settle(3100);
        assertTrue(shot());
        assertEquals(View.VISIBLE, view(R.id.top_bar).getVisibility());
    }

    /** A press during the countdown shoots at once, but not within half a second of the last. */
    @Test
    public void pressDuringCountdownShootsAfterTheDebounce() throws Exception {
        CameraPreferences.getInstance().setTimerValue(10);
        View shutter = view(R.id.shutter_btn);
        shutter.performClick();
        // The second click comes within the debounce and is ignored, so the countdown is still
        // running.
        shutter.performClick();
        PhotoModule module = (PhotoModule) activity.getCurrentModule();
        assertFalse(module.ui.isCountDownFinish());
        Thread.sleep(600);
        // Past the debounce, a press during the countdown ends it and shoots at once.
        shutter.performClick();
        assertTrue(module.ui.isCountDownFinish());
        assertTrue(shot());
    }

    @Test
    public void flashCyclesOffAutoOnTorch() throws Exception {
        // Four clicks walk the whole cycle and end on AUTO; only index 1, TORCH, lights the torch
        // in the capture request.
        String[] expected = {"FLASH_VALUE_ON", "FLASH_VALUE_TORCH", "FLASH_VALUE_OFF", "FLASH_VALUE_AUTO"};
        int[] toasts = {R.string.camera_flashmode_on, R.string.camera_flashmode_torch, R.string.camera_flashmode_off,
                R.string.camera_flashmode_auto};
        for (int i = 0; i < expected.length; i++) {
            view(R.id.top_bar_flash).performClick();
            settle(0);
            assertEquals(expected[i], CameraPreferences.getInstance().getFlashState("0"));
            assertEquals(activity.getString(toasts[i]), CameraScreen.toast(activity));
            // the torch lights at TORCH only
            assertEquals(i == 1 ? CameraMetadata.FLASH_MODE_TORCH : CameraMetadata.FLASH_MODE_OFF,
                    (int) CameraScreen.request(CaptureRequest.FLASH_MODE));
        }
    }

    @Test
    public void zoomBarDragZoomsAndShowsTheFactor() {
        View bar = view(R.id.zoom_seekbar);
        // A full-width drag of the bar in 100 ms reaches the 8.0x shown in the label.
        touch(bar, 0, 5, bar.getWidth(), 5, 100);
        settle(0);
        assertEquals("8.0x", ((android.widget.TextView) view(R.id.zoom_text_view)).getText().toString());
    }

    @Test
    public void flingAcrossChangesModeAndFlingDownSwitchesCamera() {
        View overlay = view(R.id.gesture_view);
        // A 400 px downward fling in 40 ms switches to camera "1"; a 500 px sideways fling then
        // leaves photo mode.
        touch(overlay, 300, 200, 300, 600, 40);
        settle(400);
        assertEquals("1", CameraController.getInstance().getCameraId());
        touch(overlay, 100, 400, 600, 400, 40);
        settle(1000);
        assertFalse(activity.getCurrentModule() instanceof PhotoModule);
    }

    @Test
    public void burstNeedsSpaceAndShutterOrBackStopsATimedBurst() throws InterruptedException {
        CameraPreferences.getInstance().setHoldShutterButtonFunction(false);
        String dir = StorageDirs.getSaveDirectory();
        new File(dir).mkdirs();
        // With a single free block, a long press only toasts that there is no room for a burst,
        // and no burst starts.
        ShadowStatFs.registerStats(dir, 100, 1, 1);
        view(R.id.shutter_btn).performLongClick();
        settle(0);
        assertEquals(activity.getString(R.string.camera_not_enough_space_for_burst), CameraScreen.toast(activity));
        PhotoModule module = (PhotoModule) activity.getCurrentModule();
        assertFalse(module.getCaptureControl().isRunning());
        ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        CameraPreferences.getInstance().setTimeBurst(true);
        // A count of Integer.MAX_VALUE keeps the timed burst from ending on its own, so only a
        // press or Back can stop it.
        CameraPreferences.getInstance().setTimeBurstCount(Integer.MAX_VALUE);
        view(R.id.shutter_btn).performClick();
        settle(300);
        assertTrue(module.getCaptureControl().isRunning());
        // The counter must have moved off "0", showing that shots were really taken.
        assertNotEquals("0", module.ui.mBurstCountText.getText().toString());
        // the storage filled up meanwhile: the shutter still stops it
        ShadowStatFs.registerStats(dir, 100, 1, 1);
        settle(400);
        // past the shutter's debounce on the real clock
        Thread.sleep(600);
        view(R.id.shutter_btn).performClick();
        assertFalse(module.getCaptureControl().isRunning());
        ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        view(R.id.shutter_btn).performClick();
        settle(300);
        assertTrue(module.getCaptureControl().isRunning());
        // Back stops a running burst without finishing the activity.
        activity.onBackPressed();
        assertFalse(module.getCaptureControl().isRunning());
        assertFalse(activity.isFinishing());
    }
}
