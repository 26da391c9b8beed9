/*
 * Robolectric tests of what goes with a still shot in photo mode: downloaded filters and stamp
 * watermarks, the vignette, blur and watermark settings handed to the review screen, the front
 * camera's screen flash, collage cells, voice-triggered capture, the switches under More, and the
 * tilt level. Each test opens the camera screen through the shared helpers open and more, drives
 * views by clicks, and moves time with pass on Robolectric's clock or with waitUntil and await
 * until a condition holds. Results are checked in preferences, in capture requests recorded by
 * ShadowCaptureSession, in the Intent sent to the review screen, or in the saved-photo count from
 * photos(). Preferences are set before open() so the screen starts with them.
 */
package com.prisario.cameratab.module.photo;

import static com.prisario.cameratab.CameraScreen.pass;
import static com.prisario.cameratab.CameraScreen.waitUntil;
import static com.prisario.cameratab.module.photo.PhotoGesturesTest.await;
import static com.prisario.cameratab.CameraScreen.more;
import static com.prisario.cameratab.module.photo.PhotoGesturesTest.open;
import static com.prisario.cameratab.module.photo.PhotoGesturesTest.photos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CaptureRequest;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.camera.CameraController;
import app.camera.capture.CameraPreferences;
import app.camera.capture.ShutterSoundPlayer;
import camera.pro.video.beauty.camera.R;
import com.lb.library.ObjectCache;
import com.prisario.camera.watermark.WaterMarkLayout;
import com.prisario.cameratab.CameraScreen;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.ReviewPictureActivity;
import com.prisario.cameratab.control.VoiceController;
import com.prisario.cameratab.entity.SavePictureData;
import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.prisario.photoeditor.model.download.DownloadHelperTest;
import com.sun.net.httpserver.HttpServer;
import device.ShadowCaptureSession;
import effect.AdoreFilter;
import java.io.File;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** What goes with a photo, screen flash, collage, voice, More's switches, level, downloads (local file server). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoShotsTest {
    /**
     * Started in serve() and stopped in stop() around every test, so no server outlives its test.
     * The stubs path is relative, so it resolves against the test's working directory.
     */
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        server = DownloadHelperTest.startServer(new File("stubs/fileserver/files"));
    }

    @After
    public void stop() {
        DownloadHelperTest.stopServer(server);
    }

    /**
     * Scrolls so the adapter position gets bound, then lets 300 ms pass for layout before
     * returning that holder's item view. findViewHolderForAdapterPosition returns null for a row
     * that is not laid out, so without the scroll and the wait a far row would throw
     * NullPointerException here.
     */
    private static View row(CameraActivity activity, int list, int position) {
        RecyclerView view = activity.findViewById(list);
        view.scrollToPosition(position);
        pass(300);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void downloadFilterIsFetchedThenUsableAndOfflineSaysSo() throws Exception {
        CameraActivity activity = open();
        PhotoUI ui = ((PhotoModule) activity.getCurrentModule()).ui;
        activity.findViewById(R.id.top_bar_filter).performClick();
        pass(300);
        // Position 12 of the filter-set list opens the set whose first two entries are checked
        // below against filter/adore.png and filter/fairytale.png.
        row(activity, R.id.filter_set_recyclerview, 12).performClick();
        pass(300);
        String url = DownloadConfig.baseUrl + "filter/adore.png";
        // The state is 0 before the tap and changes as soon as the row is tapped, so the tap
        // itself starts the fetch.
        assertEquals(0, DownloadHelper.getDownloadState(url));
        row(activity, R.id.filter_recyclerview, 0).performClick();
        assertTrue(DownloadHelper.getDownloadState(url) != 0);
        // The test waits on the real clock for state 3. Even then the first tap has not applied
        // the filter; only a second tap on the same row selects it.
        waitUntil(() -> DownloadHelper.getDownloadState(url) == 3);
        assertFalse(ui.getCurrentFilter() instanceof AdoreFilter);
        row(activity, R.id.filter_recyclerview, 0).performClick();
        assertTrue(ui.getCurrentFilter() instanceof AdoreFilter);
        // offline
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, tapping a filter that is not yet downloaded shows the
        // network-error toast and leaves its state at 0, so no fetch starts offline.
        row(activity, R.id.filter_recyclerview, 1).performClick();
        assertEquals(activity.getString(R.string.p_network_request_exception),
                CameraScreen.toast(activity));
        assertEquals(0, DownloadHelper.getDownloadState(DownloadConfig.baseUrl + "filter/fairytale.png"));
    }

    @Test
    public void stampWatermarkIsDownloadedWithProgressThenShown() throws Exception {
        CameraActivity activity = open();
        more(activity, R.id.more_watermark);
        WaterMarkLayout layer = activity.findViewById(R.id.water_mark_layout);
        // Position 4 is a stamp that has to be downloaded. The tap shows a progress dialog and
        // adds nothing to the watermark layout until the fetch ends.
        row(activity, R.id.water_mark_recycler_view, 4).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, layer.getChildCount());
        ProgressBar bar = dialog.findViewById(R.id.download_progress_bar);
        // The stamp view is added once the bar reaches 100. The dialog stays up and closes on its
        // own within the 4100 ms passed below.
        waitUntil(() -> bar.getProgress() == 100);
        assertTrue(layer.getChildAt(0) instanceof ImageView);
        pass(4100);
        assertFalse(dialog.isShowing());
        // Another stamp is chosen and then this one again. The layout shows it at once, and
        // getLatestDialog still returning the same dialog proves that no second download dialog
        // opened.
        row(activity, R.id.water_mark_recycler_view, 0).performClick();
        row(activity, R.id.water_mark_recycler_view, 4).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        assertEquals(1, layer.getChildCount());
        assertTrue(layer.getBitmap() != null);
    }


    /**
     * getDeclaredField looks only at the runtime class, not its superclasses, so the field must be
     * declared there or NoSuchFieldException is thrown.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Review on: the shot's data as the review screen gets it. */
    private static SavePictureData reviewed(CameraActivity activity) {
        // The peek waits without consuming, so the following get can take the same started Intent
        // and read the shot's data from its parcelable extra.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(ReviewPictureActivity.SAVE_PICTURE_DATA);
    }

    @Test
    public void vignetteBlurAndWatermarkGoWithTheShot() throws Exception {
        // Review on makes the shutter launch ReviewPictureActivity for result, which is where
        // reviewed() picks up the shot's data.
        CameraPreferences.getInstance().setVignetteEnable(true);
        CameraPreferences.getInstance().setBlurEnable(true);
        CameraPreferences.getInstance().setReviewPicture(true);
        CameraActivity activity = open();
        ((SeekBar) activity.findViewById(R.id.vignette_seekbar)).setProgress(40);
        View blur = activity.findViewById(R.id.blur_view);
        // The tap sets the blur centre, which the data stores as a fraction of the view: a tap at
        // width/4 and height/4 gives 0.25 on both axes, as asserted below.
        CameraScreen.tap(blur, blur.getWidth() / 4f, blur.getHeight() / 4f);
        more(activity, R.id.more_watermark);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.water_mark_panel).getVisibility());
        // While the watermark panel is open, the normal camera buttons are hidden and the panel's
        // own shutter takes the picture.
        assertEquals(View.INVISIBLE, activity.getCameraBtnLayout().getVisibility());
        row(activity, R.id.water_mark_recycler_view, 1).performClick();
        activity.findViewById(R.id.water_mark_shutter).performClick();
        SavePictureData data = reviewed(activity);
        assertEquals(40, data.getVignetteProgress());
        assertEquals(0.25f, data.getCenterX(), 0.01f);
        assertEquals(0.25f, data.getCenterY(), 0.01f);
        assertEquals(0.32f, data.getBlurRadius(), 0.001f);
        // The watermark reaches the review screen as a bitmap left in ObjectCache, checked here
        // alongside the parcelled data.
        assertNotNull(ObjectCache.get(ReviewPictureActivity.WATERMARK_BITMAP, false));
    }

    /** A ratio chosen in an earlier run gives pictures of its size from the first shot on. */
    @Test
    public void theStoredSizeHoldsFromTheFirstShot() throws Exception {
        CameraPreferences.getInstance().setReviewPicture(true);
        // The arguments give a stored 1920x1080 size. The very first shot, with no ratio chosen in
        // this run, must come out at exactly that size.
        CameraActivity activity = open(false, 1920, 1080);
        activity.getShutterBtn().performClick();
        SavePictureData data = reviewed(activity);
        assertEquals(1920, data.getWidth());
        assertEquals(1080, data.getHeight());
    }

    @Test
    public void frontCameraLightsTheScreenForTheShot() throws Exception {
        // The flash setting is keyed by camera id, and "1" is the id the switch button moves to,
        // as the wait below checks.
        CameraPreferences.getInstance().setFlashState("1", "FLASH_VALUE_ON");
        CameraActivity activity = open();
        activity.getCameraSwitchBtn().performClick();
        waitUntil(() -> "1".equals(CameraController.getInstance().getCameraId()) && CameraController.getInstance().isPreviewing());
        // The extra 400 ms lets the UI settle after the switched camera starts previewing.
        pass(400);
        FrameLayout root = activity.findViewById(R.id.frame_layout);
        int before = photos();
        activity.getShutterBtn().performClick();
        // The screen flash is a colour foreground laid over the root at the moment of the press,
        // so it is checked before any time passes. Once the photo is counted, the foreground is
        // removed again.
        assertTrue(root.getForeground() instanceof ColorDrawable);
        pass(200);
        await(() -> photos() == before + 1);
        assertNull(root.getForeground());
    }

    @Test
    public void collageFillsItsCellsThenSavesOnePicture() throws Exception {
        CameraActivity activity = open();
        // The layout is picked from the More panel. A single shutter press then only fills a cell,
        // so no picture is saved after it.
        more(activity, R.id.more_collage).findViewById(R.id.collage_0x22).performClick();
        int before = photos();
        activity.getShutterBtn().performClick();
        pass(500);
        // Thread.sleep lets real time pass for work on other threads that pass does not move.
        // Without it, a pending background save could make the unchanged-count check prove
        // nothing.
        Thread.sleep(400);
        assertEquals(before, photos());
        activity.getShutterBtn().performClick();
        // After the second press exactly one picture is saved for the whole collage.
        await(() -> photos() == before + 1);
    }

    @Test
    public void aLoudSoundTakesThePicture() throws Exception {
        CameraPreferences.getInstance().setCanVoiceControl(true);
        // Each read fills the whole requested range with the same high sample value and reports
        // every sample read, so the recorder never hears silence.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                Arrays.fill(data, offset, offset + size, (short) 20000);
                return size;
            }
        });
        try {
            // The count is taken before open() because the shot can fire as soon as the screen
            // starts listening, with no tap at all.
            int before = photos();
            open(true, 640, 480);
            await(() -> photos() > before);
        } finally {
            // The audio source is static and would feed later tests. It and the voice controller's
            // singleton are cleared in finally, even when the wait fails.
            ShadowAudioRecord.clearSource();
            VoiceController.getInstance().release();
            // the sound went on: a later shot still saving shows no thumbnail on a closed screen
            CameraScreen.screen.pause().stop().destroy();
        }
    }

    @Test
    public void moreSwitchesAndTheFloatingShutter() throws Exception {
        CameraPreferences.getInstance().setFloatingShutterButton(true);
        CameraActivity activity = open();
        ShutterSoundPlayer sounds = ShutterSoundPlayer.getInstance();
        // The test waits until the player's private soundPool exists, because the last assertion
        // inspects that pool. A reflection failure counts as not ready and keeps the wait going.
        waitUntil(() -> {
            try {
                return field(sounds, "soundPool") != null;
            } catch (Exception e) {
                return false;
            }
        });
        View more = more(activity, R.id.more_sound);
        // The shutter sound is off here, and the final check proves that the shot played no
        // shutter sound.
        assertFalse(CameraPreferences.getInstance().isShutter());
        // Two switches are turned on. Straighten shows up as the overlay's private flag, and
        // reduction shows up as high-quality noise reduction on the still's capture request.
        more.findViewById(R.id.more_reduction).performClick();
        more.findViewById(R.id.more_straighten).performClick();
        PhotoUI ui = ((PhotoModule) activity.getCurrentModule()).ui;
        assertEquals(true, field(ui.getOverlayView(), "straighten"));
        // Dismissing the popup returns to the camera screen, where the floating shutter, enabled
        // by preference, must be visible and must take the shot.
        ui.dismissPopup();
        View floating = activity.getFloatingShutterBtn();
        assertEquals(View.VISIBLE, floating.getVisibility());
        int before = photos();
        floating.performClick();
        await(() -> photos() == before + 1);
        assertEquals(CaptureRequest.NOISE_REDUCTION_MODE_HIGH_QUALITY,
                (int) ShadowCaptureSession.lastCapture.get(CaptureRequest.NOISE_REDUCTION_MODE));
        assertFalse(shadowOf((SoundPool) field(sounds, "soundPool")).wasResourcePlayed(R.raw.shutter));
    }

    @Test
    public void levelFollowsTheTilt() throws Exception {
        CameraPreferences.getInstance().setLevelSpirit(true);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Both sensors are added before open() so that the screen finds them when it starts
        // listening.
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor compass = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(sensors).addSensor(gravity);
        shadowOf(sensors).addSensor(compass);
        CameraActivity activity = open();
        // lying face up, tipped 10 degrees sideways
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(compass, new float[]{0, 30, -30}).build());
        // Gravity (-1.70, 0, 9.66) has a magnitude of about 9.81, and its x part gives
        // atan(1.70/9.66) ≈ 10°. That is the roll checked below with 0.5° leeway, and only its
        // size is checked, not its sign.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[]{-1.70f, 0, 9.66f}).build());
        Object overlay = ((PhotoModule) activity.getCurrentModule()).ui.getOverlayView();
        assertEquals(true, field(overlay, "levelShown"));
        assertEquals(10f, Math.abs((float) field(overlay, "roll")), 0.5f);
    }
}
