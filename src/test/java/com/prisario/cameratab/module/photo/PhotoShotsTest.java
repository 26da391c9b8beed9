package com.prisario.cameratab.module.photo;

import static com.prisario.cameratab.CameraScreen.pass;
import static com.prisario.cameratab.CameraScreen.waitUntil;
import static com.prisario.cameratab.module.photo.PhotoGesturesTest.photos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.ObjectCache;
import com.prisario.cameratab.CameraScreen;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.ReviewPictureActivity;
import com.prisario.cameratab.entity.SavePictureData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import app.camera.CameraController;
import app.camera.capture.CameraPreferences;
import camera.pro.video.beauty.camera.R;

/** What goes with a photo: vignette, blur, watermark; the front screen flash; collage; voice shutter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoShotsTest {

    private static View more(CameraActivity activity, int item) {
        activity.findViewById(R.id.top_bar_more).performClick();
        CameraScreen.idle();
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        more.findViewById(item).performClick();
        CameraScreen.idle();
        return more;
    }

    @Test
    public void vignetteBlurAndWatermarkGoWithTheShot() {
        CameraPreferences.getInstance().setVignetteEnable(true);
        CameraPreferences.getInstance().setBlurEnable(true);
        CameraPreferences.getInstance().setReviewPicture(true);
        CameraActivity activity = PhotoGesturesTest.open();
        ((SeekBar) activity.findViewById(R.id.vignette_seekbar)).setProgress(40);
        View blur = activity.findViewById(R.id.blur_view);
        CameraScreen.tap(blur, blur.getWidth() / 4f, blur.getHeight() / 4f);
        // More: watermark opens the panel in place of the shutter row
        more(activity, R.id.more_watermark);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.water_mark_panel).getVisibility());
        assertEquals(View.INVISIBLE, activity.getCameraBtnLayout().getVisibility());
        RecyclerView marks = activity.findViewById(R.id.water_mark_recycler_view);
        marks.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.water_mark_shutter).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent review = shadowOf(activity).getNextStartedActivityForResult().intent;
        SavePictureData data = review.getParcelableExtra(ReviewPictureActivity.SAVE_PICTURE_DATA);
        assertEquals(40, data.getFps());
        assertEquals(0.25f, data.getRotation(), 0.01f);
        assertEquals(0.25f, data.getFocus(), 0.01f);
        assertEquals(0.32f, data.getExposure(), 0.001f);
        assertNotNull(ObjectCache.get(ReviewPictureActivity.WATERMARK_BITMAP, false));
    }

    @Test
    public void frontCameraLightsTheScreenForTheShot() {
        CameraPreferences.getInstance().setFlashState("1", "FLASH_VALUE_ON");
        CameraActivity activity = PhotoGesturesTest.open();
        activity.getCameraSwitchBtn().performClick();
        waitUntil(() -> "1".equals(CameraController.getInstance().getCameraId()) && CameraController.getInstance().isPreviewing());
        pass(400);
        FrameLayout root = activity.findViewById(R.id.frame_layout);
        int before = photos();
        activity.getShutterBtn().performClick();
        assertTrue(root.getForeground() instanceof ColorDrawable);
        pass(200);
        waitUntil(() -> photos() == before + 1);
        assertNull(root.getForeground());
    }

    @Test
    public void collageFillsItsCellsThenSavesOnePicture() throws Exception {
        CameraActivity activity = PhotoGesturesTest.open();
        more(activity, R.id.more_collage).findViewById(R.id.collage_0x22).performClick();
        int before = photos();
        activity.getShutterBtn().performClick();
        pass(500);
        Thread.sleep(400);
        assertEquals(before, photos());
        activity.getShutterBtn().performClick();
        waitUntil(() -> photos() == before + 1);
    }

    @Test
    public void aLoudSoundTakesThePicture() {
        CameraPreferences.getInstance().setCanVoiceControl(true);
        // the microphone hears a shout
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                java.util.Arrays.fill(data, offset, offset + size, (short) 20000);
                return size;
            }
        });
        try {
            int before = photos();
            PhotoGesturesTest.open(true);
            waitUntil(() -> photos() > before);
        } finally {
            ShadowAudioRecord.clearSource();
            com.prisario.cameratab.control.VoiceController.getInstance().release();
            CameraPreferences.getInstance().setCanVoiceControl(false);
        }
    }

    /** A ratio chosen in an earlier run gives pictures of its size from the first shot on. */
    @Test
    public void theStoredSizeHoldsFromTheFirstShot() throws Exception {
        CameraPreferences.getInstance().savePhotoSize(1920, 1080, "0", false);
        CameraPreferences.getInstance().setReviewPicture(true);
        // a fresh process: the engine has been asked for no picture size yet
        java.lang.reflect.Field asked = CameraController.class.getDeclaredField("pictureSize");
        asked.setAccessible(true);
        asked.set(CameraController.getInstance(), null);
        CameraActivity activity = CameraScreen.open("PHOTO", false);
        activity.getShutterBtn().performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        SavePictureData data = shadowOf(activity).getNextStartedActivityForResult().intent
                .getParcelableExtra(ReviewPictureActivity.SAVE_PICTURE_DATA);
        assertEquals(1920, data.getWidth());
        assertEquals(1080, data.getHeight());
    }
}
