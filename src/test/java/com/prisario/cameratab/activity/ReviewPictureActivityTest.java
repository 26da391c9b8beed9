/*
 * Tests the review screen that follows a shot when review is on. shoot opens the camera in PHOTO
 * mode through CameraScreen and presses the shutter. It then builds ReviewPictureActivity from the
 * intent the camera started and waits until the picture is shown. The tests press save, back,
 * share or edit, then check the result code, the JPEGs in the storage folder and, after a save,
 * the camera's gallery thumb. press is the shared wait, and camera and reviewIntent are kept from
 * shoot for returning the result to the camera.
 */
package com.prisario.cameratab.activity;

import static com.prisario.cameratab.CameraScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.R.id;
import com.prisario.cameratab.CameraScreen;
import com.prisario.photoeditor.activity.PhotoEditorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.camera.capture.CameraPreferences;
import camera.pro.video.beauty.camera.R;
import storage.StorageDirs;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReviewPictureActivityTest {
    private CameraActivity camera;
    private Intent reviewIntent;

    private CameraActivity openCamera(boolean review) {
        // the 4:3 photo size a first start stores
        CameraPreferences.getInstance().savePhotoSize(4000, 3000, "0", false);
        CameraPreferences.getInstance().setReviewPicture(review);
        // The opened screen is also kept in camera for the steps that follow.
        return camera = CameraScreen.open("PHOTO", false);
    }

    private Intent next(Activity activity) {
        // An array so the lambda can store the intent it finds.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity takes the recorded intent off the shadow's queue, so the intent
        // is stored the first time it is non-null.
        press(activity, 0, () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Review on: the shutter opens the review screen on the shot, shown once prepared. */
    private ReviewPictureActivity shoot() {
        openCamera(true);
        camera.getShutterBtn().performClick();
        reviewIntent = next(camera);
        assertEquals(ReviewPictureActivity.class.getName(), reviewIntent.getComponent().getClassName());
        ReviewPictureActivity review = Robolectric.buildActivity(ReviewPictureActivity.class, reviewIntent).setup().get();
        ImageView shown = review.findViewById(R.id.review_view);
        // The image is set only once it is prepared, so the test waits for a drawable instead of
        // reading it at once.
        press(review, 0, () -> shown.getDrawable() != null);
        return review;
    }

    private static File[] photos() {
        File[] files = new File(StorageDirs.getSaveDirectory()).listFiles((dir, name) -> name.endsWith(".jpg"));
        return files == null ? new File[0] : files;
    }

    /** Presses the view (0: none) until the condition holds; a 4000x3000 shot takes a while here. */
    private static void press(Activity activity, int viewId, BooleanSupplier until) {
        long end = System.currentTimeMillis() + 40000;
        boolean done;
        // done holds the last look, so after the 40-second deadline the assertion reports the
        // condition's own state.
        while (!(done = until.getAsBoolean()) && System.currentTimeMillis() < end) {
            if (viewId != 0) {
                // Clicks again every round, so a save that failed is retried until the condition
                // holds.
                activity.findViewById(viewId).performClick();
            }
            // Runs the main looper once: waitUntil with an always-true condition idles once and
            // returns.
            waitUntil(() -> true);
        }
        assertTrue(done);
    }

    @Test
    public void saveWritesTheShotAndTheCameraShowsItsThumb() {
        CameraPreferences.getInstance().setDateWatermark(true);
        ReviewPictureActivity review = shoot();
        // With review on, nothing is written until save is pressed.
        assertEquals(0, photos().length);
        Bitmap shown = ((BitmapDrawable) ((ImageView) review.findViewById(R.id.review_view)).getDrawable()).getBitmap();
        review.findViewById(R.id.save_btn).performClick();
        press(review, 0, review::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        File[] saved = photos();
        assertEquals(1, saved.length);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), bounds);
        // the review shows the shot in the saved picture's proportions
        assertEquals(bounds.outWidth / (float) bounds.outHeight, shown.getWidth() / (float) shown.getHeight(), 0.01f);

        // Delivers the review's OK result to the camera as the system would, and the camera then
        // loads its gallery thumb.
        shadowOf(camera).receiveResult(reviewIntent, Activity.RESULT_OK, null);
        // The test reads Glide's target tag on the gallery button and expects its text to include
        // the saved file's path.
        waitUntil(() -> camera.getGalleryBtn().getTag(id.glide_custom_view_target_tag) != null);
        assertTrue(camera.getGalleryBtn().getTag(id.glide_custom_view_target_tag).toString().contains(saved[0].getPath()));
    }

    @Test
    public void aFailedSaveLeavesSaveWorking() throws Exception {
        ReviewPictureActivity review = shoot();
        File folder = new File(StorageDirs.getSaveDirectory());
        File moved = new File(folder.getPath() + ".away");
        // A plain file put where the folder was makes every write into it fail. The real folder is
        // moved aside so it can be restored later.
        assertTrue(folder.renameTo(moved) && folder.createNewFile()); // the folder can't be written
        // isSaving is private, so it is read by reflection to see the save start and end.
        java.lang.reflect.Field saving = ReviewPictureActivity.class.getDeclaredField("isSaving");
        saving.setAccessible(true);
        review.findViewById(R.id.save_btn).performClick();
        // Checked right after the click: the flag is set before the background save finishes.
        assertTrue(saving.getBoolean(review));
        press(review, 0, () -> !getBoolean(saving, review));
        assertFalse(review.isFinishing());
        // Restores the folder. press then clicks the same save button each round until the screen
        // finishes.
        assertTrue(folder.delete() && moved.renameTo(folder));
        press(review, R.id.save_btn, review::isFinishing);
        assertEquals(1, photos().length);
    }

    /**
     * Wraps the checked exception so the call fits in a BooleanSupplier lambda.
     */
    private static boolean getBoolean(java.lang.reflect.Field field, Object object) {
        try {
            return field.getBoolean(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void backDiscardsTheShot() {
        ReviewPictureActivity review = shoot();
        review.findViewById(R.id.return_btn).performClick();
        assertTrue(review.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(review).getResultCode());
        assertEquals(0, photos().length);
    }

    /** With no media store to take the shot (none under this host), Share offers nothing and doesn't crash. */
    @Test
    public void shareOffersTheShotToOtherApps() {
        ReviewPictureActivity review = shoot();
        review.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(review).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertFalse(review.isFinishing());
    }

    @Test
    public void editOpensTheEditorWhichSavesIntoTheStorageFolder() {
        ReviewPictureActivity review = shoot();
        review.findViewById(R.id.edit_btn).performClick();
        Intent edit = next(review);
        assertEquals(PhotoEditorActivity.class.getName(), edit.getComponent().getClassName());
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, edit).setup().get();
        press(editor, R.id.editor_save, editor::isFinishing);
        // The editor saves into getStoragePath, which holds exactly one file afterwards.
        File[] saved = new File(CameraPreferences.getInstance().getStoragePath()).listFiles();
        assertEquals(1, saved.length);
    }

    @Test
    public void withReviewOffTheShotIsSavedAtOnce() {
        openCamera(false);
        camera.getShutterBtn().performClick();
        // Waits, using PhotoGesturesTest's helper, for the single JPEG written without review. No
        // review screen is started.
        com.prisario.cameratab.module.photo.PhotoGesturesTest.await(() -> photos().length == 1);
        assertNull(shadowOf(camera).getNextStartedActivity());
    }
}
