package com.prisario.cameratab.module.shortvideo;

import static com.prisario.cameratab.CameraScreen.pass;
import static com.prisario.cameratab.CameraScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Size;
import android.view.View;
import android.widget.TextView;

import com.prisario.cameratab.CameraScreen;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.camera.CameraController;
import app.camera.capture.CameraPreferences;
import camera.pro.video.beauty.camera.R;
import device.ShadowVideoRecorder;
import media.MediaRepository;
import storage.StorageDirs;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowVideoRecorder.class)
public class ShortVideoModeTest {
    private final CameraController engine = CameraController.getInstance();

    private static CameraActivity open() {
        CameraActivity activity = CameraScreen.open("SHORT_VIDEO", true);
        // Robolectric moves its clock on by each animation frame it draws: the shutter's 15 s
        // progress ring would run the whole limit inside one idle. Frames now come as time passes.
        ShadowChoreographer.setPaused(true);
        return activity;
    }

    /** The shutter after the 500 ms guard; the newest video once saved. */
    private static ImageEntity press(CameraActivity activity) throws InterruptedException {
        Thread.sleep(500);
        int before = MediaRepository.getInstance().getAllMedia().size();
        activity.getShutterBtn().performClick();
        pass(100);
        if (CameraController.getInstance().isRecording()) {
            return null;
        }
        waitUntil(() -> MediaRepository.getInstance().getAllMedia().size() > before);
        return MediaRepository.getInstance().getAllMedia().get(0);
    }

    /** 4:3 chosen in the ratio popup: recorded at a 4:3 preview size into the folder the settings name, registered so. */
    @Test
    public void recordsAtTheChosenRatioIntoTheStorageFolder() throws Exception {
        CameraActivity activity = open();
        // saving to the SD card is on: its DCIM/Camera is the storage folder
        StorageDirs.sdcardPath = RuntimeEnvironment.getApplication().getExternalFilesDir(null).getParent() + "/card";
        CameraPreferences.getInstance().setSaveInSdcard(true);
        CameraScreen.freeSpace(200L << 20);
        try {
            activity.findViewById(R.id.top_bar_resolution).performClick();
            shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rate_4_3).performClick();
            assertEquals(4f / 3, CameraPreferences.getInstance().getShortVideoResolution("0"), 0.001f);
            waitUntil(() -> engine.isPreviewing() && engine.getPreviewSize().getWidth() * 3 == engine.getPreviewSize().getHeight() * 4);
            Size recorded = engine.getPreviewSize();

            assertNull(press(activity));
            pass(2000);
            ImageEntity video = press(activity);
            assertEquals(new File(StorageDirs.sdcardPath, "DCIM/Camera"), new File(video.getPath()).getParentFile());
            assertTrue(new File(video.getPath()).length() > 0);
            assertEquals(recorded, new Size(ReflectionHelpers.<Integer>getField(video, "width"),
                    ReflectionHelpers.<Integer>getField(video, "height")));
        } finally {
            StorageDirs.sdcardPath = null;
        }
    }

    /** Duration off, 15, 30, 60 s; a limit stops and saves the recording; pause is there only without one. */
    @Test
    public void durationButtonLimitAndPause() throws Exception {
        CameraActivity activity = open();
        TextView duration = activity.findViewById(R.id.short_video_duration);
        assertEquals("15s", duration.getText().toString());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            duration.performClick();
            shown.append(duration.getText()).append(' ');
        }
        assertEquals("30s 60s " + activity.getString(R.string.short_video_duration_off) + " 15s ", shown.toString());

        assertNull(press(activity));
        assertEquals(View.GONE, visibility(activity));
        pass(14900);
        assertTrue(engine.isRecording());
        pass(200);
        assertFalse(engine.isRecording());
        waitUntil(() -> !MediaRepository.getInstance().getAllMedia().isEmpty());
        assertEquals(15000L, (long) ReflectionHelpers.<Long>getField(MediaRepository.getInstance().getAllMedia().get(0), "duration"), 200);

        duration.performClick();
        duration.performClick();
        duration.performClick();
        assertNull(press(activity));
        assertEquals(View.VISIBLE, visibility(activity));
        pass(61000);
        assertTrue(engine.isRecording());
    }

    private static int visibility(CameraActivity activity) {
        View pause = activity.findViewById(R.id.video_resume_pause_btn);
        return pause == null ? View.GONE : pause.getVisibility();
    }
}
