package com.prisario.cameratab.module.photo;

import static com.prisario.cameratab.CameraScreen.pass;
import static com.prisario.cameratab.CameraScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CaptureRequest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.cameratab.CameraScreen;
import com.prisario.cameratab.activity.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import app.camera.capture.CameraPreferences;
import camera.pro.video.beauty.camera.R;
import storage.StorageDirs;

/** Photo mode gestures on the preview and the shutter: focus, lock, exposure, pinch, held burst, time lapse. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoGesturesTest {

    /** JPEGs in the storage folder. */
    static int photos() {
        File[] files = new File(StorageDirs.getSaveDirectory()).listFiles((d, n) -> n.endsWith(".jpg"));
        return files == null ? 0 : files.length;
    }

    /** The photo mode opened with small pictures (the stand-in sensor makes each frame). */
    static CameraActivity open() {
        return open(false);
    }

    static CameraActivity open(boolean microphone) {
        CameraPreferences.getInstance().savePhotoSize(640, 480, "0", false);
        CameraPreferences.getInstance().savePhotoSize(640, 480, "1", false);
        CameraActivity activity = CameraScreen.open("PHOTO", microphone);
        // the first preview takes the largest pictures; the controls' set-up (as after a camera
        // switch) restarts it with the stored size
        ((PhotoModule) activity.getCurrentModule()).ui.initControlView("0");
        waitUntil(() -> app.camera.CameraController.getInstance().isPreviewing());
        return activity;
    }

    static void touch(View v, int action, long down, float... xy) {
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
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** The window in touch mode, as after a finger's first touch (no view keeps the focus). */
    static void fingerInput(CameraActivity activity) throws Exception {
        java.lang.reflect.Method m = Class.forName("android.view.ViewRootImpl").getDeclaredMethod("ensureTouchModeLocally", boolean.class);
        m.setAccessible(true);
        m.invoke(activity.getWindow().getDecorView().getViewRootImpl(), true);
    }

    @Test
    public void tapFocusesAndTouchShotShootsLongPressLocks() throws Exception {
        CameraActivity activity = open();
        PhotoUI ui = ((PhotoModule) activity.getCurrentModule()).ui;
        View overlay = activity.findViewById(R.id.gesture_view);
        // More: touch shot on
        activity.findViewById(R.id.top_bar_more).performClick();
        View more = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        more.findViewById(R.id.more_touch_shot).performClick();
        assertTrue(CameraPreferences.getInstance().isTouchTakeShoot());
        more.findViewById(R.id.more_touch_shot).performClick();
        assertFalse(CameraPreferences.getInstance().isTouchTakeShoot());
        more.findViewById(R.id.more_touch_shot).performClick();
        ui.dismissPopup();
        int before = photos();
        CameraScreen.tap(overlay, 100, 200);
        assertNotNull(com.prisario.cameratab.module.CameraScreen.request(CaptureRequest.CONTROL_AF_REGIONS));
        pass(1400);
        assertEquals(before, photos());
        pass(200);
        waitUntil(() -> photos() == before + 1);
        // long press: AE/AF lock, no shot
        CameraPreferences.getInstance().setTouchTakeShoot(false);
        long t = SystemClock.uptimeMillis();
        touch(overlay, MotionEvent.ACTION_DOWN, t, 150, 300);
        pass(800);
        touch(overlay, MotionEvent.ACTION_UP, t, 150, 300);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ae_af_lock_text).getVisibility());
        // exposure bar: the middle is 0, each step ten units
        SeekBar exposure = activity.findViewById(R.id.exposure_seek_bar);
        t = SystemClock.uptimeMillis();
        touch(exposure, MotionEvent.ACTION_DOWN, t, 1, 5);
        touch(exposure, MotionEvent.ACTION_MOVE, t, exposure.getWidth() / 2f, 5);
        touch(exposure, MotionEvent.ACTION_MOVE, t, exposure.getWidth(), 5);
        touch(exposure, MotionEvent.ACTION_UP, t, exposure.getWidth(), 5);
        assertEquals(12, (int) com.prisario.cameratab.module.CameraScreen.request(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
    }

    @Test
    public void pinchZooms() {
        CameraActivity activity = open();
        View overlay = activity.findViewById(R.id.gesture_view);
        long t = SystemClock.uptimeMillis();
        touch(overlay, MotionEvent.ACTION_DOWN, t, 150, 300);
        touch(overlay, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), t, 150, 300, 550, 300);
        for (int i = 1; i <= 10; i++) {
            SystemClock.sleep(20);
            touch(overlay, MotionEvent.ACTION_MOVE, t, 150 - 15 * i, 300, 550 + 15 * i, 300);
        }
        touch(overlay, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), t, 0, 300, 700, 300);
        touch(overlay, MotionEvent.ACTION_UP, t, 0, 300);
        float zoom = app.camera.CameraController.getInstance().scaleZoom(1f);
        assertTrue(zoom > 1.4f);
        assertEquals(Math.round(zoom * 10) / 10f + "x", ((TextView) activity.findViewById(R.id.zoom_text_view)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.zoom_seekbar).getVisibility());
    }

    @Test
    public void heldShutterBurstsUntilReleased() throws Exception {
        CameraPreferences.getInstance().setHoldShutterButtonFunction(false);
        CameraActivity activity = open();
        PhotoModule module = (PhotoModule) activity.getCurrentModule();
        View shutter = activity.getShutterBtn();
        int before = photos();
        // a finger on the shutter (the window is in touch mode: the shutter keeps no focus)
        fingerInput(activity);
        long t = SystemClock.uptimeMillis();
        touch(shutter, MotionEvent.ACTION_DOWN, t, 20, 20);
        pass(600);
        for (int i = 0; i < 300 && Integer.parseInt(module.ui.mBurstCountText.getText().toString()) < 3; i++) {
            pass(100);
            SystemClock.sleep(20);
        }
        assertTrue(module.getCaptureControl().isRunning());
        touch(shutter, MotionEvent.ACTION_UP, t, 20, 20);
        pass(200);
        assertFalse(module.getCaptureControl().isRunning());
        waitUntil(() -> photos() >= before + 3);
    }

    @Test
    public void timeLapseShootsTheCountAtTheInterval() {
        CameraPreferences.getInstance().setTimeBurst(true);
        CameraPreferences.getInstance().setTimeBurstInterval(2);
        CameraPreferences.getInstance().setTimeBurstCount(2);
        CameraActivity activity = open();
        PhotoModule module = (PhotoModule) activity.getCurrentModule();
        int before = photos();
        activity.getShutterBtn().performClick();
        waitUntil(() -> photos() == before + 1);
        pass(1000);
        assertEquals("1", module.ui.mTimedBurstCountTimeView.getText().toString());
        pass(1100);
        waitUntil(() -> photos() == before + 2);
        pass(3000);
        assertFalse(module.getCaptureControl().isRunning());
        assertEquals(before + 2, photos());
    }
}
