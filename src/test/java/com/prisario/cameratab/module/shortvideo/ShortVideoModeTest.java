/*
 * Robolectric tests of short-video mode, recorded through ShadowVideoRecorder. The ratio popup and
 * SD-card saving decide the recorded size and folder, and the duration button cycles through
 * limits that stop a recording on time, with a pause button only when there is no limit. open()
 * starts the mode and pauses the choreographer so that recording time moves only through pass(),
 * and resumeFrames undoes that after each test. press() is the common step: it returns null when
 * the press started a recording, or the newly registered media entry when it stopped one. The
 * path, size and duration of that entry are read from private fields by reflection.
 */
package com.prisario.cameratab.module.shortvideo;

import static com.prisario.cameratab.CameraScreen.pass;
import static com.prisario.cameratab.CameraScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.util.Size;
import android.widget.TextView;

import com.prisario.cameratab.CameraScreen;
import com.prisario.cameratab.activity.CameraActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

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
    /**
     * This is a singleton shared across tests. Its preview size and recording state are what the
     * assertions read.
     */
    private final CameraController engine = CameraController.getInstance();

    private static CameraActivity open() {
        CameraActivity activity = CameraScreen.open("SHORT_VIDEO", true);
        // Robolectric moves its clock on by each animation frame it draws: the shutter's 15 s
        // progress ring would run the whole limit inside one idle. Frames now come as time passes.
        ShadowChoreographer.setPaused(true);
        return activity;
    }

    /** Frames run on the clock again for the next tests of this sandbox. */
    @After
    public void resumeFrames() {
        ShadowChoreographer.setPaused(false);
    }

    /** The shutter after its 500 ms guard; the video saved by a stop, else null. */
    private static Object press(CameraActivity activity) throws InterruptedException {
        // The wait is on the real clock, so a press right after the previous one is not refused by
        // the guard.
        Thread.sleep(500);
        // The list is captured before the press so that, after a stop, the wait below can see it
        // grow. Entry 0 is then read as the new video.
        List<?> before = MediaRepository.getInstance().getAllMedia();
        activity.getShutterBtn().performClick();
        pass(100);
        // Still recording 100 ms after the press means this press started a recording rather than
        // stopping one.
        if (CameraController.getInstance().isRecording()) {
            return null;
        }
        waitUntil(() -> MediaRepository.getInstance().getAllMedia().size() > before.size());
        return MediaRepository.getInstance().getAllMedia().get(0);
    }

    /** 4:3 chosen in the ratio popup, saving to the SD card on: recorded at a 4:3 size into the card's folder, registered so. */
    @Test
    public void recordsAtTheChosenRatioIntoTheStorageFolder() throws Exception {
        CameraActivity activity = open();
        // The card root is a folder next to the app's external files dir, so the test can see
        // where the file lands. It is a static field, so finally sets it back to null for other
        // tests.
        StorageDirs.sdcardPath = activity.getExternalFilesDir(null).getParent() + "/card";
        CameraPreferences.getInstance().setSaveInSdcard(true);
        // 200L << 20 is 209,715,200 bytes (200 MiB) reported as free space.
        CameraScreen.freeSpace(200L << 20);
        try {
            activity.findViewById(R.id.top_bar_resolution).performClick();
            shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rate_4_3).performClick();
            assertEquals(4f / 3, CameraPreferences.getInstance().getShortVideoResolution("0"), 0.001f);
            // width*3 == height*4 holds only for 4:3 sizes, for example 1440x1080, where 4320 =
            // 4320. The wait covers the camera restarting with the new ratio.
            waitUntil(() -> engine.isPreviewing() && engine.getPreviewSize().getWidth() * 3 == engine.getPreviewSize().getHeight() * 4);
            Size recorded = engine.getPreviewSize();
            // The first press starts recording, 2 s pass on the clock, and the second press stops
            // it and returns the saved entry.
            assertNull(press(activity));
            pass(2000);
            Object video = press(activity);
            String path = ReflectionHelpers.getField(video, "path");
            // File equality compares paths, so the parent must be exactly <card>/DCIM/Camera.
            assertEquals(new File(StorageDirs.sdcardPath, "DCIM/Camera"), new File(path).getParentFile());
            assertEquals(recorded, new Size(ReflectionHelpers.<Integer>getField(video, "width"), ReflectionHelpers.<Integer>getField(video, "height")));
        } finally {
            StorageDirs.sdcardPath = null;
        }
    }

    /**
     * Duration off, 15, 30, 60 s; a limit stops and saves the recording, the first one at the
     * camera's size for the stored ratio (16:9); pause is there only without one.
     */
    @Test
    public void durationButtonLimitAndPause() throws Exception {
        CameraActivity activity = open();
        TextView duration = activity.findViewById(R.id.short_video_duration);
        StringBuilder shown = new StringBuilder(duration.getText());
        // Four clicks from the initial label make a full cycle: 15s, 30s, 60s, off and back to
        // 15s.
        for (int i = 0; i < 4; i++) {
            duration.performClick();
            shown.append(' ').append(duration.getText());
        }
        assertEquals("15s 30s 60s " + activity.getString(R.string.short_video_duration_off) + " 15s", shown.toString());

        assertNull(press(activity));
        assertNull(activity.findViewById(R.id.video_resume_pause_btn));
        // At 14.9 s it is still recording, and 200 ms more crosses the 15 s limit, which stops and
        // saves the video. This only works because frames move with pass.
        pass(14900);
        assertEquals(true, engine.isRecording());
        pass(200);
        waitUntil(() -> !MediaRepository.getInstance().getAllMedia().isEmpty());
        Object video = MediaRepository.getInstance().getAllMedia().get(0);
        // The saved duration must be within 200 ms of 15000.
        assertEquals(15000L, ReflectionHelpers.<Long>getField(video, "duration"), 200);
        assertEquals(new Size(1920, 1080), new Size(ReflectionHelpers.<Integer>getField(video, "width"), ReflectionHelpers.<Integer>getField(video, "height")));

        // Three more clicks go from 15s through 30s and 60s to off.
        for (int i = 0; i < 3; i++) {
            duration.performClick();
        }
        assertNull(press(activity));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.video_resume_pause_btn).getVisibility());
        // With no limit, 61 s runs past the longest limit of 60 s and the recording goes on.
        pass(61000);
        assertEquals(true, engine.isRecording());
    }
}
