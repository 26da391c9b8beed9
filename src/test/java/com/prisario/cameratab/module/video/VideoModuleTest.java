package com.prisario.cameratab.module.video;

import static com.prisario.cameratab.CameraScreen.pass;
import static com.prisario.cameratab.CameraScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.SoundPool;
import android.view.View;

import com.prisario.cameratab.CameraScreen;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.views.VideoTimeView;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import app.camera.CameraController;
import app.camera.capture.CameraPreferences;
import app.camera.capture.ShutterSoundPlayer;
import camera.pro.video.beauty.camera.R;
import device.ShadowVideoRecorder;
import media.MediaRepository;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowVideoRecorder.class)
public class VideoModuleTest {
    private final CameraController engine = CameraController.getInstance();

    /** Shutter starts a recording; the second press (after the 1 s guard) stops and saves it. */
    static String record(CameraActivity activity, long millis) throws InterruptedException {
        activity.getShutterBtn().performClick();
        assertTrue(CameraController.getInstance().isRecording());
        pass(millis);
        Thread.sleep(1000);
        activity.getShutterBtn().performClick();
        assertFalse(CameraController.getInstance().isRecording());
        return newestVideo();
    }

    static String newestVideo() {
        waitUntil(() -> !MediaRepository.getInstance().getAllMedia().isEmpty()
                && MediaRepository.getInstance().getAllMedia().get(0).getType() == 3);
        return MediaRepository.getInstance().getAllMedia().get(0).getPath();
    }

    static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    @Test
    public void recordsAndRegistersVideoWithSoundsAndThumb() throws Exception {
        CameraActivity activity = CameraScreen.open("VIDEO", true);
        waitUntil(() -> ShutterSoundPlayer.getInstance() != null && fieldOrNull("soundPool") != null);
        String path = record(activity, 3000);

        File file = new File(path);
        assertTrue(file.getName().endsWith(".mp4") && file.length() > 0);
        ImageEntity entity = MediaRepository.getInstance().getAllMedia().get(0);
        assertEquals(file.length(), field(entity, "size"));
        assertEquals(3000L, (long) (Long) field(entity, "duration") / 1000 * 1000);
        assertEquals(1280, field(entity, "width"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        waitUntil(() -> activity.getGalleryBtn().getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null);
        assertTrue(activity.getGalleryBtn().getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString().contains(path));
        SoundPool sounds = (SoundPool) fieldOrNull("soundPool");
        waitUntil(() -> shadowOf(sounds).wasResourcePlayed(R.raw.video_stop));
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.video_start));
    }

    private static Object fieldOrNull(String name) {
        try {
            return field(ShutterSoundPlayer.getInstance(), name);
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void refusesToRecordWithoutMoreThan50MbFree() {
        CameraActivity activity = CameraScreen.open("VIDEO", true);
        CameraScreen.freeSpace(50000000);
        activity.getShutterBtn().performClick();
        assertFalse(engine.isRecording());
        View toast = activity.findViewById(com.prisario.toast.ToastIds.toastViewId);
        assertEquals(activity.getString(R.string.camera_not_enough_space_for_video),
                ((android.widget.TextView) toast).getText().toString());
    }
}
