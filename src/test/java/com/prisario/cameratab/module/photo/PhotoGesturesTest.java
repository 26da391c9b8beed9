/*
 * Drives photo-mode gestures on a real view tree using MotionEvents built by hand: tap focus with
 * a touch shot, AE/AF lock, exposure and pinch zoom, shutter drag zoom, held burst and time lapse.
 * open() stores the picture size for both cameras before CameraScreen opens photo mode, touch()
 * turns x,y pairs into multi-pointer events, and photos() counts saved JPEGs. await() advances
 * simulated time until a condition holds and ThreadUtil's executor is idle. It is reused by
 * PhotoScreenExtrasTest so that saving work never spills into a later test.
 */
package com.prisario.cameratab.module.photo;

import static com.prisario.cameratab.CameraScreen.more;
import static com.prisario.cameratab.CameraScreen.pass;
import static com.prisario.cameratab.CameraScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prisario.cameratab.CameraScreen;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.views.ShutterButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import app.camera.CameraController;
import app.camera.capture.CameraPreferences;
import camera.pro.video.beauty.camera.R;
import storage.StorageDirs;

import static android.hardware.camera2.CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION;
import static android.hardware.camera2.CaptureRequest.CONTROL_AF_REGIONS;
import static com.prisario.cameratab.CameraScreen.request;

/** Photo mode gestures: tap focus and touch shot, AE/AF lock, exposure bar, pinch zoom, shutter drag zoom, held burst, time lapse. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoGesturesTest {

    /**
     * Until the condition holds: a loaded machine draws and saves the stand-in's frames slowly. Also waits for the
     * saving that goes on after the file (media row, thumbnail), so none of it reaches the next test.
     */
    public static void await(java.util.function.BooleanSupplier condition) {
        // ThreadUtil's private static EXECUTOR is read through ReflectionHelpers so its active and
        // queued tasks can be checked.
        java.util.concurrent.ThreadPoolExecutor workers =
                org.robolectric.util.ReflectionHelpers.getStaticField(app.camera.capture.ThreadUtil.class, "EXECUTOR");
        // The loop ends when the condition holds and the executor has no active task and an empty
        // queue, or after 60 s of real time. Each round advances 100 ms through pass() and sleeps
        // 20 ms for real.
        for (long end = System.currentTimeMillis() + 60000; !(condition.getAsBoolean() && workers.getActiveCount() == 0
                && workers.getQueue().isEmpty()) && System.currentTimeMillis() < end; ) {
            pass(100);
            SystemClock.sleep(20);
        }
        CameraScreen.idle();
        // On a timeout, this assert is what reports the failure.
        assertTrue(condition.getAsBoolean());
    }

    static int photos() {
        // Only .jpg names count, and a missing directory counts as 0.
        File[] files = new File(StorageDirs.getSaveDirectory()).listFiles((d, n) -> n.endsWith(".jpg"));
        return files == null ? 0 : files.length;
    }

    /** A fresh start of the photo mode with w x h pictures stored (small: the stand-in sensor draws each). */
    static CameraActivity open(boolean microphone, int w, int h) throws Exception {
        // The size is stored for camera "0" and camera "1" alike, so a switch of camera keeps the
        // same size.
        CameraPreferences.getInstance().savePhotoSize(w, h, "0", false);
        CameraPreferences.getInstance().savePhotoSize(w, h, "1", false);
        return CameraScreen.open("PHOTO", microphone);
    }

    static CameraActivity open() throws Exception {
        return open(false, 640, 480);
    }

    static void touch(View v, int action, long down, float... xy) {
        // xy holds x,y pairs, one pointer per pair with ids 0 to n-1. (150, 300) gives one pointer
        // and four values give two. An odd trailing value is dropped by the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // All events of a gesture share the down time t while the event time is now. The zeros and
        // ones fill metaState, buttonState, x/y precision, deviceId, edgeFlags, source and flags.
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void tapFocusesTouchShotShootsLongPressLocksExposureAndPinch() throws Exception {
        CameraActivity activity = open();
        View overlay = activity.findViewById(R.id.gesture_view);
        more(activity, R.id.more_touch_shot);
        assertTrue(CameraPreferences.getInstance().isTouchTakeShoot());
        ((PhotoModule) activity.getCurrentModule()).ui.dismissPopup();
        // Sleeps in real time because the 200 ms guard after closing More runs on the real clock.
        Thread.sleep(250); // a tap within 200 ms of closing More takes no picture
        int before = photos();
        CameraScreen.tap(overlay, 100, 200);
        // A tap sends AF regions at once. No picture exists after 1400 ms, yet one arrives after
        // 200 ms more, so the touch shot fires between 1400 and 1600 ms after the tap.
        assertNotNull(request(CONTROL_AF_REGIONS));
        pass(1400);
        assertEquals(before, photos());
        pass(200);
        await(() -> photos() == before + 1);
        long t = SystemClock.uptimeMillis();
        // A press held for 800 ms and then released locks AE/AF and shows its label.
        touch(overlay, MotionEvent.ACTION_DOWN, t, 150, 300);
        pass(800);
        touch(overlay, MotionEvent.ACTION_UP, t, 150, 300);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ae_af_lock_text).getVisibility());
        // exposure bar dragged to its end: +12 steps
        View exposure = activity.findViewById(R.id.exposure_seek_bar);
        touch(exposure, MotionEvent.ACTION_DOWN, t, 1, 5);
        touch(exposure, MotionEvent.ACTION_MOVE, t, exposure.getWidth() / 2f, 5);
        touch(exposure, MotionEvent.ACTION_UP, t, exposure.getWidth(), 5);
        assertEquals(12, (int) request(CONTROL_AE_EXPOSURE_COMPENSATION));
        // two fingers spread apart
        touch(overlay, MotionEvent.ACTION_DOWN, t, 150, 300);
        // POINTER_DOWN with pointer index 1 shifted into the action bits adds a second finger at x
        // = 550.
        touch(overlay, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), t, 150, 300, 550, 300);
        for (int i = 1; i <= 10; i++) {
            SystemClock.sleep(20);
            // Each move spreads both fingers 15 px outward: the span grows from 400 px (550 - 150)
            // to 700 px (0 to 700) after ten moves, a ratio of 1.75.
            touch(overlay, MotionEvent.ACTION_MOVE, t, 150 - 15 * i, 300, 550 + 15 * i, 300);
        }
        touch(overlay, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), t, 0, 300, 700, 300);
        // scaleZoom(1f) serves as a reading of the current factor.
        float zoom = CameraController.getInstance().scaleZoom(1f);
        assertTrue(zoom > 1.4f);
        // The label rounds to one decimal: a factor of 1.75 gives round(17.5) / 10 = 1.8, shown as
        // "1.8x".
        assertEquals(Math.round(zoom * 10) / 10f + "x", ((TextView) activity.findViewById(R.id.zoom_text_view)).getText().toString());
    }

    private static void drag(View shutter, long t, float by) {
        // One down at (20, 20), then two moves to 20 + by on the same row.
        touch(shutter, MotionEvent.ACTION_DOWN, t, 20, 20);
        touch(shutter, MotionEvent.ACTION_MOVE, t, 20 + by, 20);
        touch(shutter, MotionEvent.ACTION_MOVE, t, 20 + by, 20);
    }

    /** The dragged shutter zooms; released, it springs back from where it stands, also once zoom went off meanwhile. */
    @Test
    public void draggedShutterZoomsAndSpringsBackFromWhereReleased() throws Exception {
        // With this setting on, dragging the shutter zooms; heldShutterBurstsUntilReleased turns
        // it off to get a burst.
        CameraPreferences.getInstance().setHoldShutterButtonFunction(true);
        CameraActivity activity = open();
        ShutterButton shutter = (ShutterButton) activity.getShutterBtn();
        CameraScreen.touchMode(activity);
        long t = SystemClock.uptimeMillis();
        drag(shutter, t, 80);
        pass(100);
        // An 80 px drag raises the zoom above 1.
        assertTrue(CameraController.getInstance().scaleZoom(1f) > 1f);
        touch(shutter, MotionEvent.ACTION_UP, t, 100, 20);
        pass(1000);
        drag(shutter, t, 40);
        touch(shutter, MotionEvent.ACTION_UP, t, 60, 20);
        // Checked right after release, before any time passes: the shutter still stands at the
        // dragged 40 px, and the spring back starts from there.
        assertEquals(40, shutter.getTranslationX(), 1);
        pass(1000);
        drag(shutter, t, 40);
        // Zoom is turned off while the shutter is still dragged, and the release must still bring
        // it back to 0.
        shutter.setZoomEnable(false);
        touch(shutter, MotionEvent.ACTION_UP, t, 60, 20);
        pass(1000);
        assertEquals(0, shutter.getTranslationX(), 1);
    }

    @Test
    public void heldShutterBurstsUntilReleased() throws Exception {
        CameraPreferences.getInstance().setHoldShutterButtonFunction(false);
        CameraActivity activity = open();
        PhotoModule module = (PhotoModule) activity.getCurrentModule();
        View shutter = activity.getShutterBtn();
        int before = photos();
        // the shutter holds no focus that hiding it would clear (with its pressed state)
        CameraScreen.touchMode(activity);
        long t = SystemClock.uptimeMillis();
        touch(shutter, MotionEvent.ACTION_DOWN, t, 20, 20);
        pass(600);
        // Waits until the burst counter shows at least three shots while the finger is still down.
        await(() -> Integer.parseInt(module.ui.mBurstCountText.getText().toString()) >= 3);
        assertTrue(module.getCaptureControl().isRunning());
        touch(shutter, MotionEvent.ACTION_UP, t, 20, 20);
        pass(200);
        assertFalse(module.getCaptureControl().isRunning());
        // The count is read after release, and every counted shot must end up as a saved file.
        int taken = Integer.parseInt(module.ui.mBurstCountText.getText().toString());
        assertTrue(taken >= 3);
        await(() -> photos() == before + taken);
    }

    @Test
    public void timeLapseShootsTheCountAtTheInterval() throws Exception {
        // A two-shot time lapse with a 2 s interval.
        CameraPreferences.getInstance().setTimeBurst(true);
        CameraPreferences.getInstance().setTimeBurstInterval(2);
        CameraPreferences.getInstance().setTimeBurstCount(2);
        CameraActivity activity = open();
        PhotoModule module = (PhotoModule) activity.getCurrentModule();
        int before = photos();
        activity.getShutterBtn().performClick();
        // The first shot is taken at once; 1000 ms later the countdown to the next shows "1".
        waitUntil(() -> photos() == before + 1);
        pass(1000);
        assertEquals("1", module.ui.mTimedBurstCountTimeView.getText().toString());
        pass(1100);
        // At 2.1 s the second shot is due. After 3 s more the lapse has stopped at two, with no
        // third file.
        await(() -> photos() == before + 2);
        pass(3000);
        assertFalse(module.getCaptureControl().isRunning());
        assertEquals(before + 2, photos());
    }
}
