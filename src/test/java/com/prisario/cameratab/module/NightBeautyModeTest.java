package com.prisario.cameratab.module;

import static com.prisario.cameratab.CameraScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.view.View;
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
import media.MediaRepository;

/** Night and beauty modes from the camera screen, flash on in photo mode before. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NightBeautyModeTest {
    private final CameraController engine = CameraController.getInstance();

    private static CameraActivity open(CameraMode mode) {
        CameraPreferences.getInstance().setFlashState("0", "FLASH_VALUE_ON");
        CameraActivity activity = CameraScreen.open(mode);
        // the zoom bar spans 1x to the camera's 8x zoom (not its focal length)
        View bar = activity.findViewById(R.id.zoom_seekbar);
        CameraScreen.tap(bar, bar.getWidth() / 2f, bar.getHeight() / 2f);
        assertEquals("4.5x", ((TextView) activity.findViewById(R.id.zoom_text_view)).getText().toString());
        return activity;
    }

    /** The shutter; the JPEG saved. */
    private static void shoot(CameraActivity activity) {
        activity.getShutterBtn().performClick();
        waitUntil(() -> !MediaRepository.getInstance().getAllMedia().isEmpty());
        assertTrue(MediaRepository.getInstance().getAllMedia().get(0).getPath().endsWith(".jpg"));
    }

    /** Night: flash off; ISO and time lists end at the camera's bounds (3200, 1 s); the shot. */
    @Test
    public void nightShot() throws Exception {
        CameraActivity activity = open(CameraMode.NIGHT);
        assertEquals(CameraMetadata.FLASH_MODE_OFF, (int) CameraScreen.request(CaptureRequest.FLASH_MODE));
        activity.findViewById(R.id.iso_btn).performClick();
        CameraScreen.pick(activity.findViewById(R.id.iso_select_view), true);
        activity.findViewById(R.id.exposure_time_btn).performClick();
        CameraScreen.pick(activity.findViewById(R.id.exposure_time_select_view), true);
        assertEquals(3200, (int) CameraScreen.request(CaptureRequest.SENSOR_SENSITIVITY));
        assertEquals(1000000000L, (long) CameraScreen.request(CaptureRequest.SENSOR_EXPOSURE_TIME));
        shoot(activity);
    }

    /** Beauty: saved flash restored; the level sets the preview's beauty filter, stored per camera; the shot. */
    @Test
    public void beautyLevelPerCameraAndShot() throws Exception {
        CameraActivity activity = open(CameraMode.BEAUTY);
        assertEquals("FLASH_VALUE_ON", ReflectionHelpers.getField(engine, "flashValue"));
        activity.findViewById(R.id.beauty_adjust_btn).performClick();
        CameraScreen.idle();
        SeekBar level = activity.findViewById(R.id.beauty_seek_bar);
        CameraScreen.tap(level, level.getWidth() - 1, level.getHeight() / 2f);
        int back = level.getProgress();
        Object filter = activity.getCurrentModule().getConfig();
        assertTrue(back > 40);
        assertEquals(back, (int) ReflectionHelpers.getField(filter, "beautyLevel"));
        assertEquals(back, CameraPreferences.getInstance().getBeautyParam(false));
        shoot(activity);

        Thread.sleep(600);
        activity.findViewById(R.id.camera_switch_btn).performClick();
        waitUntil(() -> "1".equals(engine.getCameraId()) && engine.isPreviewing());
        assertEquals(40, level.getProgress());
        assertEquals(40, (int) ReflectionHelpers.getField(filter, "beautyLevel"));
    }
}
