package com.prisario.cameratab.module.beauty;

import static com.prisario.cameratab.CameraScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.module.CameraScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.camera.CameraController;
import app.camera.capture.CameraPreferences;
import camera.pro.video.beauty.camera.R;
import media.MediaRepository;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BeautyModeTest {

    /** Saved flash restored; zoom bar; beauty level on the preview's filter, kept per camera; the shot saved. */
    @Test
    public void beautyLevelPerCameraAndShot() throws Exception {
        CameraPreferences.getInstance().setFlashState("0", "FLASH_VALUE_ON");
        CameraActivity activity = CameraScreen.open(CameraMode.BEAUTY);
        CameraController engine = CameraController.getInstance();
        assertEquals("FLASH_VALUE_ON", ReflectionHelpers.getField(engine, "flashValue"));

        // the bar spans 1x to the camera's 8x zoom
        View bar = activity.findViewById(R.id.zoom_seekbar);
        com.prisario.cameratab.CameraScreen.tap(bar, bar.getWidth() / 2f, bar.getHeight() / 2f);
        assertEquals("4.5x", ((TextView) activity.findViewById(R.id.zoom_text_view)).getText().toString());

        activity.findViewById(R.id.beauty_adjust_btn).performClick();
        CameraScreen.idle();
        SeekBar level = activity.findViewById(R.id.beauty_seek_bar);
        com.prisario.cameratab.CameraScreen.tap(level, level.getWidth() - 1, level.getHeight() / 2f);
        int back = level.getProgress();
        assertTrue(back > 40);
        Object filter = activity.getCurrentModule().getConfig();
        assertEquals(back, (int) ReflectionHelpers.getField(filter, "beautyLevel"));
        assertEquals(back, CameraPreferences.getInstance().getBeautyParam(false));

        activity.getShutterBtn().performClick();
        waitUntil(() -> !MediaRepository.getInstance().getAllMedia().isEmpty());
        File jpeg = new File(MediaRepository.getInstance().getAllMedia().get(0).getPath());
        assertTrue(jpeg.getName().endsWith(".jpg") && jpeg.length() > 0);

        // the front camera keeps its own level
        Thread.sleep(600);
        activity.findViewById(R.id.camera_switch_btn).performClick();
        waitUntil(() -> "1".equals(engine.getCameraId()) && engine.isPreviewing());
        assertEquals(40, level.getProgress());
        assertEquals(40, (int) ReflectionHelpers.getField(filter, "beautyLevel"));
    }
}
