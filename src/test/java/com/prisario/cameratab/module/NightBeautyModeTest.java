/*
 * Runs the camera screen in night and beauty modes with flash saved as on in photo mode. open()
 * sets that flash, opens the screen in a mode and zooms to mid-range. shoot() presses the shutter
 * and waits for a JPEG in the media repository. choose() opens an ISO or exposure-time scale, taps
 * its end or its AUTO icon, closes it from the preview and returns the button's shown value. The
 * tests check the capture-request values the engine sends, timer cancellation, the beauty level
 * kept per camera, and a two-shot collage saved as one picture. The real-time sleeps and waitUntil
 * calls cover work done off the main thread.
 */
package com.prisario.cameratab.module;

import static com.prisario.cameratab.CameraScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.cameratab.CameraScreen;
import com.prisario.cameratab.activity.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import app.camera.CameraController;
import app.camera.capture.CameraPreferences;
import camera.pro.video.beauty.camera.R;
import device.ShadowCaptureSession;
import media.MediaRepository;

/** Night and beauty modes from the camera screen, flash on in photo mode before. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NightBeautyModeTest {
    /**
     * The controller singleton is shared by every test here and read through reflection for its
     * flash value.
     */
    private final CameraController engine = CameraController.getInstance();

    private static CameraActivity open(CameraMode mode) {
        // Flash is saved as on for camera "0" first, so each mode's handling of flash can be
        // checked.
        CameraPreferences.getInstance().setFlashState("0", "FLASH_VALUE_ON");
        CameraActivity activity = CameraScreen.open(mode);
        // the zoom bar spans 1x to the camera's 8x zoom (not its focal length)
        View bar = activity.findViewById(R.id.zoom_seekbar);
        // A tap at the bar's centre lands halfway between 1x and 8x: 1 + (8 − 1) / 2 = 4.5x.
        CameraScreen.tap(bar, bar.getWidth() / 2f, bar.getHeight() / 2f);
        assertEquals("4.5x", ((TextView) activity.findViewById(R.id.zoom_text_view)).getText().toString());
        return activity;
    }

    /** The shutter; the JPEG saved. */
    private static void shoot(CameraActivity activity) {
        activity.getShutterBtn().performClick();
        // The newest item is first in the list, so index 0 is the shot just taken.
        waitUntil(() -> !MediaRepository.getInstance().getAllMedia().isEmpty());
        assertTrue(MediaRepository.getInstance().getAllMedia().get(0).getPath().endsWith(".jpg"));
    }

    private static int saved() {
        return MediaRepository.getInstance().getAllMedia().size();
    }

    /**
     * A selector button opens its scale in place of the buttons, above the shutter row; a tap at the
     * scale's end, or on its AUTO icon (end false); a tap on the preview closes it. The button's value.
     */
    private static String choose(CameraActivity activity, int button, int scale, boolean end) {
        View iso = activity.findViewById(R.id.iso_btn);
        View bar = activity.findViewById(scale);
        activity.findViewById(button).performClick();
        CameraScreen.idle();
        assertEquals(View.INVISIBLE, iso.getVisibility());
        // With end false, the tap lands 37 dp in, where the AUTO icon is. At xhdpi, density 2,
        // that is 74 px.
        CameraScreen.pick(bar, end ? bar.getWidth() - 1 : 37 * bar.getResources().getDisplayMetrics().density);
        int[] at = new int[2];
        int[] shutter = new int[2];
        bar.getLocationOnScreen(at);
        activity.getShutterBtn().getLocationOnScreen(shutter);
        // The scale's bottom edge must be on or above the shutter's top in screen coordinates.
        assertTrue(at[1] + bar.getHeight() <= shutter[1]);
        View preview = activity.findViewById(R.id.gesture_view);
        CameraScreen.tap(preview, preview.getWidth() / 2f, preview.getHeight() / 2f);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, iso.getVisibility());
        // The button's second child holds its shown value.
        return ((TextView) ((ViewGroup) activity.findViewById(button)).getChildAt(1)).getText().toString();
    }

    /**
     * Night: flash off; ISO and time lists end at the camera's bounds (3200, 1 s); the shot; AUTO on
     * both selectors gives the engine back automatic exposure, not before both are AUTO.
     */
    @Test
    public void nightShotThenAuto() throws Exception {
        CameraActivity activity = open(CameraMode.NIGHT);
        // Night mode forces flash off even though on was saved.
        assertEquals(CameraMetadata.FLASH_MODE_OFF, (int) CameraScreen.request(CaptureRequest.FLASH_MODE));
        View iso = activity.findViewById(R.id.iso_btn);
        // The ISO button must sit wholly to the left of the exposure-time button.
        assertTrue(iso.getRight() <= activity.findViewById(R.id.exposure_time_btn).getLeft());
        assertEquals("3200", choose(activity, R.id.iso_btn, R.id.iso_select_view, true));
        assertEquals("1", choose(activity, R.id.exposure_time_btn, R.id.exposure_time_select_view, true));
        assertEquals(3200, (int) CameraScreen.request(CaptureRequest.SENSOR_SENSITIVITY));
        // A 1 s exposure is 1,000,000,000 ns.
        assertEquals(1000000000L, (long) CameraScreen.request(CaptureRequest.SENSOR_EXPOSURE_TIME));
        shoot(activity);
        assertEquals("AUTO", choose(activity, R.id.iso_btn, R.id.iso_select_view, false));
        // With only ISO back on AUTO, the engine keeps automatic exposure off and the 1 s time.
        assertEquals(CameraMetadata.CONTROL_AE_MODE_OFF, (int) CameraScreen.request(CaptureRequest.CONTROL_AE_MODE));
        assertEquals(1000000000L, (long) CameraScreen.request(CaptureRequest.SENSOR_EXPOSURE_TIME));
        assertEquals("AUTO", choose(activity, R.id.exposure_time_btn, R.id.exposure_time_select_view, false));
        // Only once both selectors are AUTO does automatic exposure return.
        assertEquals(CameraMetadata.CONTROL_AE_MODE_ON, (int) CameraScreen.request(CaptureRequest.CONTROL_AE_MODE));
    }

    /**
     * Night timer: the countdown hides the selector buttons; a tap on the preview or Back cancels it
     * and no capture follows; left to run, the shot is taken at its end.
     */
    @Test
    public void nightCountdownCancelledOrShot() throws Exception {
        // A 3 s timer.
        CameraPreferences.getInstance().setTimerValue(3);
        CameraActivity activity = open(CameraMode.NIGHT);
        View iso = activity.findViewById(R.id.iso_btn);
        View preview = activity.findViewById(R.id.gesture_view);
        // Cleared so that a null later proves no capture was sent after this point.
        ShadowCaptureSession.lastCapture = null;
        int before = saved();
        activity.getShutterBtn().performClick();
        assertEquals(View.INVISIBLE, iso.getVisibility());
        CameraScreen.tap(preview, preview.getWidth() / 2f, preview.getHeight() / 2f);
        assertEquals(View.VISIBLE, iso.getVisibility());
        Thread.sleep(600);
        activity.getShutterBtn().performClick();
        assertEquals(View.INVISIBLE, iso.getVisibility());
        activity.onBackPressed();
        // Back cancels the countdown without closing the screen.
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, iso.getVisibility());
        // 3100 ms is past the 3 s timer, so a capture would already have been sent if the
        // countdown had survived.
        CameraScreen.pass(3100);
        assertNull(ShadowCaptureSession.lastCapture);
        Thread.sleep(600);
        activity.getShutterBtn().performClick();
        // At 2900 ms the countdown is still running, so nothing is captured. Another 200 ms, 3100
        // in all, takes the shot.
        CameraScreen.pass(2900);
        assertNull(ShadowCaptureSession.lastCapture);
        CameraScreen.pass(200);
        waitUntil(() -> saved() == before + 1);
        assertEquals(View.VISIBLE, iso.getVisibility());
    }

    /** Beauty: saved flash restored; the level sets the preview's beauty filter, stored per camera; the shot. */
    @Test
    public void beautyLevelPerCameraAndShot() throws Exception {
        CameraActivity activity = open(CameraMode.BEAUTY);
        // Beauty mode restores the saved flash-on value.
        assertEquals("FLASH_VALUE_ON", ReflectionHelpers.getField(engine, "flashValue"));
        activity.findViewById(R.id.beauty_adjust_btn).performClick();
        CameraScreen.idle();
        SeekBar level = activity.findViewById(R.id.beauty_seek_bar);
        // A tap on the bar's last pixel drives the level near its maximum, which must exceed 40.
        CameraScreen.tap(level, level.getWidth() - 1, level.getHeight() / 2f);
        int back = level.getProgress();
        Object filter = activity.getCurrentModule().getCurrentFilter();
        assertTrue(back > 40);
        // The preview's filter and the back camera's stored value (false) both follow the bar.
        assertEquals(back, (int) ReflectionHelpers.getField(filter, "beautyLevel"));
        assertEquals(back, CameraPreferences.getInstance().getBeautyParam(false));
        shoot(activity);

        Thread.sleep(600);
        activity.findViewById(R.id.camera_switch_btn).performClick();
        // Waits until camera "1" is open and previewing before reading the level.
        waitUntil(() -> "1".equals(engine.getCameraId()) && engine.isPreviewing());
        // After the switch, the bar and the same filter object show that camera's 40, not the back
        // camera's level.
        assertEquals(40, level.getProgress());
        assertEquals(40, (int) ReflectionHelpers.getField(filter, "beautyLevel"));
    }

    /** Beauty collage from More: flash off; the two presses fill the two cells, saved as one picture. */
    @Test
    public void beautyCollageSavesOnePicture() throws Exception {
        CameraActivity activity = open(CameraMode.BEAUTY);
        // A 2×2 collage chosen from More turns flash off.
        CameraScreen.more(activity, R.id.more_collage).findViewById(R.id.collage_0x22).performClick();
        assertEquals("FLASH_VALUE_OFF", ReflectionHelpers.getField(engine, "flashValue"));
        int before = saved();
        activity.getShutterBtn().performClick();
        CameraScreen.pass(500);
        Thread.sleep(400);
        // After the first press, 500 ms of looper time and 400 ms of real time save nothing,
        // because only the first cell is filled.
        assertEquals(before, saved());
        activity.getShutterBtn().performClick();
        // The second press fills the second cell, and the collage is saved as a single JPEG.
        waitUntil(() -> saved() == before + 1);
        assertTrue(MediaRepository.getInstance().getAllMedia().get(0).getPath().endsWith(".jpg"));
    }
}
