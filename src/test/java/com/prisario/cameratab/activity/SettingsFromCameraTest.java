/*
 * Launches the camera screen under HostApp and opens the settings and edit-modes screens from it
 * as a user would. The started intent is taken from the camera's shadow, the second screen is
 * built from that intent with Robolectric, and its result code and intent are fed back with
 * receiveResult. The checks then look at the camera screen: view visibility, the resolution icon,
 * fields read by reflection, the capture request sent to the camera, and saved media. The static
 * opened carries the settings request from settings to back, so back must follow settings in the
 * same test.
 */
package com.prisario.cameratab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import com.prisario.cameratab.CameraScreen;
import com.prisario.cameratab.control.VoiceController;
import com.prisario.cameratab.views.rotate.RotateImageView;

import app.camera.CameraController;
import app.camera.capture.CameraPreferences;
import camera.pro.video.beauty.camera.R;
import device.HostApp;
import device.ShadowCaptureSession;
import media.MediaRepository;
import storage.StorageDirs;

/** The settings and edit-modes screens opened from the camera screen, and the camera screen after them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class SettingsFromCameraTest {

    /**
     * Written by settings and read by back, which needs the intent that the camera screen started.
     */
    private static ShadowActivity.IntentForResult opened;

    /** The camera screen's settings button: the settings screen it opens. */
    private static SettingActivity settings(CameraActivity camera) {
        camera.findViewById(R.id.top_bar_setting).performClick();
        opened = shadowOf(camera).getNextStartedActivityForResult();
        return SettingsScreen.show(Robolectric.buildActivity(SettingActivity.class, opened.intent));
    }

    /** Back on the settings screen: its result reaches the camera screen. */
    private static void back(CameraActivity camera, SettingActivity settings) {
        settings.onBackPressed();
        // Forwards the settings screen's result code and intent to the camera screen, then settles
        // 100 ms so the camera can apply the changes before the assertions.
        shadowOf(camera).receiveResult(opened.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        CameraScreen.settle(100);
    }

    /** Settings button, floating shutter turned on, back: the camera screen shows the floating shutter. */
    @Test
    public void settingsButtonAndBack() {
        CameraPreferences.getInstance().setModuleName("PHOTO");
        CameraActivity camera = CameraScreen.launch();
        assertEquals(View.GONE, camera.findViewById(R.id.floating_shutter_button).getVisibility());
        SettingActivity settings = settings(camera);
        SettingsScreen.tap(settings.findViewById(R.id.setting_floating_shutter_button_item));
        back(camera, settings);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.floating_shutter_button).getVisibility());
    }

    /**
     * Photo size, vignette, blur, vibration, hold function, auto level, timed burst and the SD card
     * changed in one visit: back on the photo screen each shows.
     */
    @Test
    public void photoScreenFollowsTheChangedSettings() throws Exception {
        CameraPreferences p = CameraPreferences.getInstance();
        p.setModuleName("PHOTO");
        CameraActivity camera = CameraScreen.launch();
        // a card holding a picture
        StorageDirs.sdcardPath = new File(camera.getExternalFilesDir(null), "card").getPath();
        File onCard = new File(StorageDirs.sdcardPath, "DCIM/Camera/IMG_CARD.jpg");
        onCard.getParentFile().mkdirs();
        Files.write(onCard.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8});
        boolean vibration = p.isVibrationFeedback();
        // The old values are read before the visit, because the assertions expect the opposite of
        // each.
        boolean hold = p.isHoldShutterButtonFunction();

        SettingActivity settings = settings(camera);
        settings.findViewById(R.id.setting_photo_size0).performClick();
        SettingsScreen.choose(0);
        settings.findViewById(R.id.setting_shutter_btn_hold_function_item).performClick();
        // Index 1 stores false (see the dialog rows test), so hold ? 1 : 0 picks the opposite of
        // the current function, and zoomEnable is then expected to equal !hold.
        SettingsScreen.choose(hold ? 1 : 0);
        for (int id : new int[]{R.id.setting_vignette_item, R.id.setting_blur_item, R.id.setting_vibration_feedback_item,
                R.id.setting_timed_burst_item, R.id.setting_sd_card_item, R.id.setting_auto_level}) {
            // Each of the six switches is tapped once, flipping it.
            SettingsScreen.tap(settings.findViewById(id));
        }
        back(camera, settings);

        assertEquals(R.drawable.vector_resolution16x9, ((RotateImageView) camera.findViewById(R.id.top_bar_resolution)).getResId());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.vignette_seekbar).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.blur_view).getVisibility());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.timed_burst_close_btn).getVisibility());
        assertEquals(!vibration, ReflectionHelpers.getField(camera.getShutterBtn(), "vibrationFeedback"));
        assertEquals(!hold, ReflectionHelpers.getField(camera.getShutterBtn(), "zoomEnable"));
        assertEquals(true, ReflectionHelpers.getField(camera.findViewById(R.id.gesture_view), "autoLevel"));
        int thumb = com.bumptech.glide.R.id.glide_custom_view_target_tag;
        // The gallery thumbnail loads asynchronously. The loop settles up to 100 times until
        // Glide's target tag appears.
        for (int i = 0; i < 100 && camera.getGalleryBtn().getTag(thumb) == null; i++) {
            CameraScreen.settle(0);
        }
        // The thumbnail must come from the file put on the card, which shows the card setting
        // reached the gallery button.
        assertTrue(String.valueOf(camera.getGalleryBtn().getTag(thumb)).contains(onCard.getPath()));
        StorageDirs.sdcardPath = null;
    }

    /**
     * Picture size 640x480 and photo quality 30 % chosen while the camera screen is away: the next
     * photo asks the camera for both.
     */
    @Test
    public void nextPhotoHasThePictureSizeAndQualityChosen() {
        CameraPreferences.getInstance().setModuleName("PHOTO");
        CameraActivity camera = CameraScreen.launch();
        SettingActivity settings = settings(camera);
        // The camera screen is paused before the settings change, so the new picture size and
        // quality are read when it resumes.
        CameraScreen.screen.pause();
        settings.findViewById(R.id.setting_photo_size0).performClick();
        SettingsScreen.choose(3);
        settings.findViewById(R.id.setting_photo_quality_item).performClick();
        // Index 29 is expected to give quality 30, as index 49 gives 50 in the dialog rows test.
        SettingsScreen.choose(29);
        back(camera, settings);
        CameraScreen.screen.resume();
        CameraScreen.waitUntil(() -> CameraController.getInstance().isPreviewing());
        // Cleared first, so the wait below ends only on the capture made by this shutter press.
        ShadowCaptureSession.lastCapture = null;
        camera.getShutterBtn().performClick();
        CameraScreen.waitUntil(() -> ShadowCaptureSession.lastCapture != null);
        // CaptureRequest.JPEG_QUALITY holds a Byte, hence the cast before comparing with 30.
        assertEquals(30, (byte) ShadowCaptureSession.lastCapture.get(CaptureRequest.JPEG_QUALITY));
        ImageReader reader = ReflectionHelpers.getField(CameraController.getInstance(), "imageReader");
        // The picture size is checked on the controller's ImageReader, whose width and height must
        // be 640 by 480.
        assertEquals(new Size(640, 480), new Size(reader.getWidth(), reader.getHeight()));
    }

    /** Video mode: a video size chosen in the settings shows on the size button. */
    @Test
    public void videoScreenShowsTheChosenSize() {
        CameraPreferences.getInstance().setModuleName("VIDEO");
        CameraActivity camera = CameraScreen.launch();
        SettingActivity settings = settings(camera);
        settings.findViewById(R.id.setting_video_resolution0).performClick();
        SettingsScreen.choose(1);
        back(camera, settings);
        assertEquals(R.drawable.vector_resolution_1080_p, ((RotateImageView) camera.findViewById(R.id.top_bar_resolution)).getResId());
    }

    /** A long press on the mode picker opens edit modes; PRO turned on there appears in the picker. */
    @Test
    public void longPressOnPickerEditsModes() {
        CameraActivity camera = CameraScreen.launch();
        RecyclerView picker = camera.getModulePicker();
        // A long press on the first picker item's text opens edit modes for result.
        picker.getChildAt(0).findViewById(R.id.text).performLongClick();
        ShadowActivity.IntentForResult opened = shadowOf(camera).getNextStartedActivityForResult();
        EditModesActivity edit = SettingsScreen.show(Robolectric.buildActivity(EditModesActivity.class, opened.intent));
        ((RecyclerView) edit.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        edit.onBackPressed();
        // Only edit modes' result code is returned, with no data.
        shadowOf(camera).receiveResult(opened.intent, shadowOf(edit).getResultCode(), null);
        CameraScreen.settle(100);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < picker.getChildCount(); i++) {
            shown.append(((TextView) picker.getChildAt(i).findViewById(R.id.text)).getText()).append(' ');
        }
        // The joined picker texts serve as the failure message, so a failure shows what the picker
        // held.
        assertTrue(shown.toString(), shown.toString().contains(camera.getString(R.string.camera_module_pro)));
    }

    /**
     * Voice shutter on, the microphone hearing a 63 dB sound: no command at the default
     * sensitivity; the easiest one chosen in the settings makes the camera shoot.
     */
    @Test
    public void voiceSensitivityChosenInTheSettingsReachesTheVoiceShutter() {
        CameraPreferences.getInstance().setModuleName("PHOTO");
        CameraPreferences.getInstance().setCanVoiceControl(true);
        // a fresh process: the voice shutter reads the stored sensitivity when first used
        ReflectionHelpers.setStaticField(VoiceController.class, "instance", null);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Every sample is 1500, a constant level. The 10 ms sleep paces the reads, and an
                // interrupt returns 0 samples.
                Arrays.fill(data, offset, offset + size, (short) 1500);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        try {
            CameraActivity camera = CameraScreen.launch();
            CameraScreen.settle(500);
            // After 500 ms at the default sensitivity, nothing must be saved and no capture may be
            // running.
            assertTrue(MediaRepository.getInstance().getAllMedia().isEmpty() && !CameraController.getInstance().isCapturing());
            SettingActivity settings = settings(camera);
            settings.findViewById(R.id.setting_voice_sensitivity_item).performClick();
            // Index 6 is the sensitivity the flows test expects to be stored as "3".
            SettingsScreen.choose(6);
            back(camera, settings);
            // Polls up to 100 times, because the shot is triggered from audio read on another
            // thread.
            for (int i = 0; i < 100 && MediaRepository.getInstance().getAllMedia().isEmpty(); i++) {
                CameraScreen.settle(0);
            }
            // The first saved item must have type 1.
            assertEquals(1, MediaRepository.getInstance().getAllMedia().get(0).getType());
        } finally {
            // Releasing the controller and clearing the source keep the voice thread and the fake
            // microphone from reaching later tests, even when an assertion fails.
            VoiceController.getInstance().release();
            ShadowAudioRecord.clearSource();
        }
    }
}
