/*
 * Drives the camera screen in panorama mode under Robolectric and checks what a user sees: the
 * camera permission request, a sweep that ends by itself or by a second press, the EXIF of the
 * saved JPEG, the failure dialog, and Back discarding a sweep. setUp resets the shared
 * CameraController and the preferences so that each activity starts straight in panorama. open()
 * then builds the activity and, once the camera is granted, waits for preview. The helpers advance
 * the main looper, feed preview frames through ShadowCaptureSession, press the shutter and inspect
 * saved files, shown dialogs and played sounds, which each test combines as open, shutter, frames,
 * assert.
 */
package com.prisario.cameratab.module.pano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.location.Location;
import android.media.SoundPool;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;

import com.lb.library.ActivityTracker;
import com.lb.library.LocationProvider;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.module.CameraMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import app.camera.CameraController;
import app.camera.capture.CameraPreferences;
import app.camera.capture.ShutterSoundPlayer;
import camera.pro.video.beauty.camera.R;
import device.HostApp;
import device.ShadowCaptureSession;
import media.MediaRepository;
import storage.StorageDirs;

/** Panorama from the camera screen, opened in panorama as the mode the user last used. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class PanoramaModeTest {
    /**
     * Stays null until open() runs, so tearDown skips the lifecycle teardown for a test that
     * failed before opening the screen.
     */
    private ActivityController<CameraActivity> screen;
    private CameraActivity activity;

    @Before
    public void setUp() throws Exception {
        // App finishes starting in the background; the storage has room; panorama was the last mode.
        await(() -> ActivityTracker.getInstance().isDataLoaded());
        // The engine is one object for the whole test run: a camera an earlier test left open is closed and the cameras read again.
        CameraController.getInstance().closeCamera();
        CameraController.getInstance().init(RuntimeEnvironment.getApplication());
        // Free-space queries on "/" answer from this registration of 1000 total, free and
        // available blocks, so capture is not refused for lack of space.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        CameraPreferences.getInstance().setModuleName(CameraMode.PANORAMA.name());
        // enteringAsksForTheCameraThenPreviewsTheBackCamera still expects camera "0" to preview
        // with this id stored.
        CameraPreferences.getInstance().setCameraId("1");
    }

    @After
    public void tearDown() throws Exception {
        if (screen != null) {
            // Walks the activity down in lifecycle order; the idle passes let callbacks posted
            // while closing run before the next setUp touches the engine.
            screen.pause().stop().destroy();
            idle();
        }
    }

    /**
     * The permission is granted before the activity is built, so setup() already finds it. Without
     * it, the await condition is true at once: with cameraGranted false, !false is true, so the
     * loop stops at i = 0 and only one idle pass runs.
     */
    private void open(boolean cameraGranted) throws Exception {
        if (cameraGranted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        }
        screen = Robolectric.buildActivity(CameraActivity.class).setup();
        activity = screen.get();
        await(() -> !cameraGranted || CameraController.getInstance().isPreviewing());
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    private void await(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each pass: 200 passes with 50 ms sleeps cap the wait
        // near 10 s. A timeout does not throw; the callers' own asserts report it.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last pass runs the work posted by whatever made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idle() throws InterruptedException {
        // Eight passes with 50 ms real sleeps, about 400 ms, give background threads time to post
        // results back to the main looper between passes.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private void frames(int count) throws InterruptedException {
        // Pushes count preview frames into the capture session; the idle afterwards lets the
        // module handle them before the test asserts.
        ShadowCaptureSession.previewFrames(count);
        idle();
    }

    private void shutter() throws InterruptedException {
        activity.findViewById(R.id.shutter_btn).performClick();
        idle();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private File[] saved() {
        // listFiles returns null when the directory is missing, which is turned into an empty
        // array so a count starts at 0.
        File[] files = new File(StorageDirs.getSaveDirectory()).listFiles();
        return files == null ? new File[0] : files;
    }

    private File newest() {
        File newest = null;
        for (File file : saved()) {
            // With >=, the file listed later wins a tie on timestamps; with no saved files the
            // result is null.
            if (newest == null || file.lastModified() >= newest.lastModified()) {
                newest = file;
            }
        }
        return newest;
    }

    private Dialog shown(int messageId) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            // Matches on the message text against the string resource; dialogs that have no
            // android.R.id.message view are skipped.
            if (message != null && message.getText().toString().equals(activity.getString(messageId))) {
                return dialog;
            }
        }
        return null;
    }

    private boolean played(int sound) throws Exception {
        // soundPool is private, so it is read through reflection; a null pool means no sound can
        // have played.
        Field field = ShutterSoundPlayer.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        SoundPool pool = (SoundPool) field.get(ShutterSoundPlayer.getInstance());
        return pool != null && shadowOf(pool).wasResourcePlayed(sound);
    }

    /** Entering asks for the camera (request 2); once granted, the back camera previews. */
    @Test
    public void enteringAsksForTheCameraThenPreviewsTheBackCamera() throws Exception {
        open(false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // While the permission is pending, the engine reports busy rather than previewing.
        assertTrue(CameraController.getInstance().isBusy());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Pausing and resuming makes the activity check the permission again now that it is
        // granted.
        screen.pause().resume();
        await(() -> CameraController.getInstance().isPreviewing());
        assertEquals("0", CameraController.getInstance().getCameraId());
        assertTrue(CameraController.getInstance().isPreviewing());
    }

    /** A full sweep ends by itself: sound, progress with its arrow, preparing, saving progress, file. */
    @Test
    public void aFullSweepFinishesAndSavesByItself() throws Exception {
        open(true);
        int before = saved().length;
        shutter();
        assertEquals(View.VISIBLE, visibility(R.id.pano_capture_layout));
        // The start sound is played through the pool, which may need several looper passes.
        await(() -> played(R.raw.video_start));
        assertTrue(played(R.raw.video_start));
        // Five frames are enough for a sweep direction to show: only the right arrow is visible.
        frames(5);
        assertEquals(View.VISIBLE, visibility(R.id.pano_pan_right_indicator));
        assertEquals(View.GONE, visibility(R.id.pano_pan_left_indicator));

        // Sixty more frames complete the sweep without a second press: the capture layout hides
        // and the preparing dialog appears.
        frames(60);
        assertEquals(View.INVISIBLE, visibility(R.id.pano_capture_layout));
        assertNotNull(shown(R.string.pano_dialog_prepare_preview));
        await(() -> saved().length > before);
        assertEquals(before + 1, saved().length);
        // The saving bar ends at 100 once the new file exists.
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.pano_saving_progress_bar)).getProgress());
    }

    /** A second press ends the sweep; the JPEG carries its EXIF, is registered and is the thumbnail. */
    @Test
    public void aSecondPressFinishesAndTheJpegCarriesItsExif() throws Exception {
        Location location = new Location("gps");
        location.setLatitude(48.5);
        location.setLongitude(2.25);
        // The location is fed in before the screen opens, so the saved JPEG's GPS tags read 48.5
        // and 2.25; the 1e-4 tolerance absorbs the rational degrees that EXIF stores.
        LocationProvider.getInstance().onLocationChanged(location);
        open(true);
        int before = saved().length;
        shutter();
        frames(5);
        // Pressing the shutter again after only five frames ends the sweep early, which plays the
        // stop sound.
        shutter();
        assertNotNull(shown(R.string.pano_dialog_prepare_preview));
        // The file and the media row are written separately, so the test waits for both, then for
        // the gallery thumbnail.
        await(() -> saved().length > before && !MediaRepository.getInstance().getAllMedia().isEmpty());
        await(() -> ((ImageView) activity.findViewById(R.id.gallery_btn)).getDrawable() != null);
        assertTrue(played(R.raw.video_stop));

        // The newest file by modification time is the panorama just saved.
        File jpeg = newest();
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        assertNotNull(exif.getAttribute(ExifInterface.TAG_DATETIME));
        assertEquals(ExifInterface.ORIENTATION_NORMAL, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1));
        assertEquals(Build.MANUFACTURER, exif.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals(Build.MODEL, exif.getAttribute(ExifInterface.TAG_MODEL));
        double[] latLong = exif.getLatLong();
        assertEquals(48.5, latLong[0], 1e-4);
        assertEquals(2.25, latLong[1], 1e-4);
        // The repository lists the new file first.
        assertEquals(jpeg.getPath(), MediaRepository.getInstance().getAllMedia().get(0).getPath());
        assertNotNull(((ImageView) activity.findViewById(R.id.gallery_btn)).getDrawable());
    }

    /** An invalid mosaic shows the failure dialog and saves nothing; OK brings the preview back. */
    @Test
    public void anInvalidMosaicShowsTheFailureDialog() throws Exception {
        open(true);
        int before = saved().length;
        // The mosaic engine stitches the preview but fails on the final mosaic.
        PanoramaCapture failing = new PanoramaCapture() {
            @Override
            public synchronized int getFrameStatus(boolean last) {
                // Only the final call fails. Other calls are passed on with false, so the engine
                // never sees the last-frame flag and preview stitching keeps working.
                return last ? -1 : super.getFrameStatus(false);
            }
        };
        failing.setPreviewSize(640, 480);
        // The private cameraController field of the running PanoramaModule is replaced through
        // reflection, before the first press, so the whole sweep runs on the failing engine.
        Field engine = PanoramaModule.class.getDeclaredField("cameraController");
        engine.setAccessible(true);
        engine.set(activity.getCurrentModule(), failing);
        shutter();
        frames(5);
        shutter();
        await(() -> shown(R.string.pano_dialog_panorama_failed) != null);
        Dialog failed = shown(R.string.pano_dialog_panorama_failed);
        assertTrue(failed.isShowing());
        // A failed mosaic writes no file.
        assertEquals(before, saved().length);

        ((AlertDialog) failed).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // After OK, the final mosaic view is gone and the camera buttons are back.
        idle();
        assertEquals(View.GONE, visibility(R.id.pano_final_mosaic));
        assertEquals(View.VISIBLE, visibility(R.id.camera_btn_layout));
    }

    /** Back during a sweep discards it and stays on the camera screen. */
    @Test
    public void backDuringASweepDiscardsIt() throws Exception {
        open(true);
        int before = saved().length;
        shutter();
        frames(5);
        // Back during a sweep must not finish the activity; the capture layout hides instead.
        activity.onBackPressed();
        idle();
        assertFalse(activity.isFinishing());
        assertEquals(View.INVISIBLE, visibility(R.id.pano_capture_layout));
        // Sixty frames would complete a live sweep. After them, a sleep and idle passes give any
        // late save time to surface, and still no preparing dialog or new file may appear.
        frames(60);
        Thread.sleep(300);
        idle();
        assertNull(shown(R.string.pano_dialog_prepare_preview));
        assertEquals(before, saved().length);
    }
}
