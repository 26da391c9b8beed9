/*
 * Drives the camera screen in video mode under Robolectric and checks what the user sees and what
 * gets saved: recording and saving, the free-space and microphone-permission refusals, the timer,
 * pause and snapshot, the size popup, torch, zoom and focus, and stopping on back or pause. Every
 * test opens the screen through CameraScreen.open("VIDEO", flag); passing false leads to a
 * RECORD_AUDIO request. State is shared through singletons: CameraController, MediaRepository,
 * CameraPreferences and ShutterSoundPlayer. CameraScreen.pass advances time and waitUntil polls a
 * condition. The static helpers record and newestVideo are package-visible so other tests in the
 * package can reuse them.
 */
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
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import com.prisario.cameratab.CameraScreen;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.views.VideoTimeView;
import com.prisario.gallery.entity.ImageEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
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

/**
 * The fixed 360x640dp xhdpi qualifiers give every run the same layout, so positions such as the
 * middle of the zoom bar map to the same value each time; ShadowVideoRecorder takes the place of
 * the platform recorder in every test here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowVideoRecorder.class)
public class VideoModuleTest {
    /**
     * The same CameraController singleton that the static helpers reach through getInstance, so
     * assertions on engine and inside record see one recorder state.
     */
    private final CameraController engine = CameraController.getInstance();

    /** Shutter starts a recording; the second press (after the 1 s guard) stops and saves it. */
    static String record(CameraActivity activity, long millis) throws InterruptedException {
        activity.getShutterBtn().performClick();
        assertTrue(CameraController.getInstance().isRecording());
        // pass moves the screen's clock forward by millis, which sets the length of the recording;
        // record(activity, 3000) yields the three-second clip the first test measures.
        pass(millis);
        // This is real time on top of pass: the second press has to come after the 1 s guard named
        // above, otherwise it does not stop the recording and the next assertFalse fails.
        Thread.sleep(1000);
        activity.getShutterBtn().performClick();
        assertFalse(CameraController.getInstance().isRecording());
        // Saving finishes asynchronously, so the path comes from newestVideo, which waits until
        // the repository lists the clip.
        return newestVideo();
    }

    static String newestVideo() {
        // Polls until the repository is non-empty and its entry at index 0 has type 3; index 0 is
        // taken as the newest item, and its path is returned only after the wait succeeds.
        waitUntil(() -> !MediaRepository.getInstance().getAllMedia().isEmpty()
                && MediaRepository.getInstance().getAllMedia().get(0).getType() == 3);
        return MediaRepository.getInstance().getAllMedia().get(0).getPath();
    }

    /**
     * getDeclaredField searches only the runtime class of object itself, so a field declared in a
     * superclass throws NoSuchFieldException here.
     */
    static Object field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    @Test
    public void recordsAndRegistersVideoWithSoundsAndThumb() throws Exception {
        CameraActivity activity = CameraScreen.open("VIDEO", true);
        // Waits until the sound player exists and its soundPool is set, so that the start sound of
        // the recording lands on a SoundPool the shadow can inspect later; fieldOrNull keeps the
        // poll from throwing while either is missing.
        waitUntil(() -> ShutterSoundPlayer.getInstance() != null && fieldOrNull("soundPool") != null);
        String path = record(activity, 3000);

        File file = new File(path);
        assertTrue(file.getName().endsWith(".mp4") && file.length() > 0);
        ImageEntity entity = MediaRepository.getInstance().getAllMedia().get(0);
        // The repository entry carries the file's byte size, so the row and the file on disk
        // agree.
        assertEquals(file.length(), field(entity, "size"));
        // Integer division drops the part below one second: a stored 3400 ms gives 3400 / 1000 *
        // 1000 = 3000. This allows for the extra milliseconds around the presses.
        assertEquals(3000L, (long) (Long) field(entity, "duration") / 1000 * 1000);
        // recorded from the first recording on at the stored size (the preview's), which the row tells
        assertEquals(new Size(1280, 720), engine.getPreviewSize());
        // The width stored in the row matches the width of the preview size checked just above.
        assertEquals(1280, field(entity, "width"));
        // The saved clip is handed to the media scanner under the same path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        // Glide puts its target tag on the gallery button once the thumbnail load starts; the
        // tag's text contains the path, which shows the thumbnail is of the new clip.
        waitUntil(() -> activity.getGalleryBtn().getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null);
        assertTrue(activity.getGalleryBtn().getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString().contains(path));
        SoundPool sounds = (SoundPool) fieldOrNull("soundPool");
        // The stop sound may play after the shutter click returns, so it is waited for; the start
        // sound played before recording began and can be asserted directly.
        waitUntil(() -> shadowOf(sounds).wasResourcePlayed(R.raw.video_stop));
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.video_start));
    }

    /**
     * Swallows every exception, including the NullPointerException from field when getInstance
     * still returns null, and returns null instead, so the method can serve as a polling
     * condition.
     */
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
        // Exactly 50,000,000 bytes free is the boundary value: the screen has to refuse it, since
        // recording requires more than that.
        CameraScreen.freeSpace(50000000);
        activity.getShutterBtn().performClick();
        assertFalse(engine.isRecording());
        // The toast is looked up as a view inside the activity under ToastIds.toastViewId, so its
        // text can be compared with the string resource.
        View toast = activity.findViewById(com.prisario.toast.ToastIds.toastViewId);
        assertEquals(activity.getString(R.string.camera_not_enough_space_for_video),
                ((android.widget.TextView) toast).getText().toString());
    }

    @Test
    public void asksForTheMicrophoneAndRecordsNothingWhenRefused() {
        CameraActivity activity = CameraScreen.open("VIDEO", false);
        activity.getShutterBtn().performClick();
        // Robolectric records the permission request instead of showing a system prompt, so the
        // test answers it itself.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // The denial is delivered straight to onRequestPermissionsResult with the request code the
        // screen used.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(engine.isRecording());
        // refused once: the next press explains first
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        activity.getShutterBtn().performClick();
        // Once the rationale flag is set, the press shows a dialog instead of requesting again,
        // and no recording starts.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(engine.isRecording());
    }

    @Test
    public void timerCountsDownThenRecords() {
        // The timer is set before the screen opens so that the screen picks up the three-second
        // value.
        CameraPreferences.getInstance().setTimerValue(3);
        CameraActivity activity = CameraScreen.open("VIDEO", true);
        activity.getShutterBtn().performClick();
        // 2900 ms and then 2900 + 200 = 3100 ms bracket the three-second countdown with 100 ms on
        // either side, so the check shows recording starts at the end of the countdown and not
        // before.
        pass(2900);
        assertFalse(engine.isRecording());
        pass(200);
        assertTrue(engine.isRecording());
    }

    @Test
    public void pauseStopsTheClockAndSnapshotSavesJpeg() throws Exception {
        CameraActivity activity = CameraScreen.open("VIDEO", true);
        activity.getShutterBtn().performClick();
        pass(2000);
        View pause = activity.findViewById(R.id.video_resume_pause_btn);
        VideoTimeView time = activity.findViewById(R.id.recording_time_view);
        pause.performClick();
        assertTrue(pause.isSelected());
        // The duration read right after pausing must stay the same through 5000 ms of passing
        // time.
        long paused = time.getDuration();
        pass(5000);
        assertEquals(paused, time.getDuration());
        pause.performClick();
        pass(1000);
        // After resuming, only the next 1000 ms count, within 100 ms: for example, paused = 2000
        // expects 3000 ± 100.
        assertEquals(paused + 1000, time.getDuration(), 100);

        // shoot_btn during a recording saves a still image; the test waits for a type 1 entry to
        // reach the top of the repository.
        activity.findViewById(R.id.shoot_btn).performClick();
        waitUntil(() -> MediaRepository.getInstance().getAllMedia().size() > 0
                && MediaRepository.getInstance().getAllMedia().get(0).getType() == 1);
        File jpeg = new File(MediaRepository.getInstance().getAllMedia().get(0).getPath());
        byte[] head = java.nio.file.Files.readAllBytes(jpeg.toPath());
        // Bytes are signed in Java, so & 0xFF is needed before comparing; a JPEG file starts with
        // FF D8.
        assertTrue(jpeg.getName().endsWith(".jpg") && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8);
        // Taking the snapshot leaves the recording running.
        assertTrue(engine.isRecording());
    }

    @Test
    public void videoSizePopupOffersTheCamerasSizesAndRestartsThePreview() throws Exception {
        CameraActivity activity = CameraScreen.open("VIDEO", true);
        activity.findViewById(R.id.top_bar_resolution).performClick();
        // The resolution popup is the latest PopupWindow the application shadow saw; its content
        // view holds one item per size.
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // Visibility follows the sizes the camera offers: 4K and VGA are shown and 480p is gone.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.resolution_4k).getVisibility());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.resolution_vga).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.resolution_480p).getVisibility());
        popup.findViewById(R.id.resolution_1080p).performClick();
        // The choice is stored per camera id, here "0".
        assertEquals(new Size(1920, 1080), CameraPreferences.getInstance().getVideoSize("0"));
        // Picking a size restarts the preview at that size; the private previewSize field is read
        // until it matches and the engine is previewing again.
        waitUntil(() -> new Size(1920, 1080).equals(engineField("previewSize")) && engine.isPreviewing());
    }

    @Test
    public void torchZoomBarAndTapFocus() throws Exception {
        CameraActivity activity = CameraScreen.open("VIDEO", true);
        // In video mode the flash button switches the torch on; both the stored preference and the
        // engine's private flashValue change.
        activity.findViewById(R.id.top_bar_flash).performClick();
        assertEquals("FLASH_VALUE_TORCH", CameraPreferences.getInstance().getTorchState("0"));
        assertEquals("FLASH_VALUE_TORCH", engineField("flashValue"));

        View bar = activity.findViewById(R.id.zoom_seekbar);
        // A tap in the middle of the bar gives 4.5x on this fixed layout, both in the engine and
        // in the zoom label.
        CameraScreen.tap(bar, bar.getWidth() / 2f, bar.getHeight() / 2f);
        assertEquals(4.5f, (float) engineField("zoom"), 0.01f);
        assertEquals("4.5x", ((TextView) activity.findViewById(R.id.zoom_text_view)).getText().toString());

        View overlay = activity.findViewById(R.id.gesture_view);
        // A tap on the gesture overlay makes the engine set focus regions.
        CameraScreen.tap(overlay, 100, 200);
        assertNotNull(engineField("focusRegions"));
    }

    @Test
    public void backOrLeavingTheScreenWhileRecordingStopsAndSaves() throws InterruptedException {
        CameraActivity activity = CameraScreen.open("VIDEO", true);
        activity.getShutterBtn().performClick();
        // Back during a recording stops the recording and saves the clip, but does not close the
        // screen.
        activity.onBackPressed();
        assertFalse(engine.isRecording());
        assertFalse(activity.isFinishing());
        String first = newestVideo();

        // Waits out the 1 s guard again, so that the next press starts a new recording.
        Thread.sleep(1000);
        activity.getShutterBtn().performClick();
        assertTrue(engine.isRecording());
        // Pausing the activity through CameraScreen.screen also stops the recording and saves it;
        // the wait ends when the newest path differs from the first clip.
        CameraScreen.screen.pause();
        assertFalse(engine.isRecording());
        waitUntil(() -> !newestVideo().equals(first));
    }

    /**
     * Reads a private field of CameraController on engine; getDeclaredField sees only fields
     * declared in that class. Reflection failures are rethrown unchecked, so the method can be
     * used inside waitUntil lambdas and in tests without a throws clause.
     */
    private Object engineField(String name) {
        try {
            Field field = CameraController.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(engine);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
