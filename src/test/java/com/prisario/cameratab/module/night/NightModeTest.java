package com.prisario.cameratab.module.night;

import static com.prisario.cameratab.CameraScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.module.CameraScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import app.camera.capture.CameraPreferences;
import camera.pro.video.beauty.camera.R;
import media.MediaRepository;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NightModeTest {

    /** Flash on in photo mode, night opened: flash off; ISO and time chosen; zoom bar; the shot saved. */
    @Test
    public void manualNightShotWithFlashOffAndZoomBar() throws Exception {
        CameraPreferences.getInstance().setFlashState("0", "FLASH_VALUE_ON");
        CameraActivity activity = CameraScreen.open(CameraMode.NIGHT);
        assertEquals(CameraMetadata.FLASH_MODE_OFF, (int) CameraScreen.request(CaptureRequest.FLASH_MODE));

        activity.findViewById(R.id.iso_btn).performClick();
        CameraScreen.pick(activity.findViewById(R.id.iso_select_view), true);
        activity.findViewById(R.id.exposure_time_btn).performClick();
        CameraScreen.pick(activity.findViewById(R.id.exposure_time_select_view), true);
        // the lists end at the camera's upper bounds, 3200 and 1 s
        assertEquals("3200", ((TextView) ((ViewGroup) activity.findViewById(R.id.iso_btn)).getChildAt(1)).getText().toString());
        assertEquals(3200, (int) CameraScreen.request(CaptureRequest.SENSOR_SENSITIVITY));
        assertEquals(1000000000L, (long) CameraScreen.request(CaptureRequest.SENSOR_EXPOSURE_TIME));

        // the bar spans 1x to the camera's 8x zoom
        View bar = activity.findViewById(R.id.zoom_seekbar);
        com.prisario.cameratab.CameraScreen.tap(bar, bar.getWidth() / 2f, bar.getHeight() / 2f);
        assertEquals("4.5x", ((TextView) activity.findViewById(R.id.zoom_text_view)).getText().toString());

        activity.getShutterBtn().performClick();
        waitUntil(() -> !MediaRepository.getInstance().getAllMedia().isEmpty());
        File jpeg = new File(MediaRepository.getInstance().getAllMedia().get(0).getPath());
        assertTrue(jpeg.getName().endsWith(".jpg") && jpeg.length() > 0);
    }
}
