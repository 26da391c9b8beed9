/*
 * Tests the camera screen reached through SplashActivity, as from the launcher. setUp agrees to
 * the policy, grants the splash's permission and waits for the application to store camera 0's
 * photo size. start saves a mode, builds the splash and then builds CameraActivity from the intent
 * the splash started, waiting for a preview. Because the camera controller is a singleton,
 * tearDown tears the screen down and waits for the preview to end, so the next test starts with no
 * camera in use.
 */
package com.prisario.cameratab.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.prisario.cameratab.module.photo.PhotoModule;
import com.prisario.cameratab.module.video.VideoModule;
import com.prisario.privacy.PrivacyPolicyPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.camera.CameraController;
import app.camera.capture.CameraPreferences;
import camera.pro.video.beauty.camera.R;
import device.HostApp;
import media.MediaRepositoryTest;
import storage.StorageDirs;

/** The camera screen as the launcher reaches it, the user having agreed and granted before. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CameraActivityTest {
    private Application app;
    /**
     * Set only by start; null in tearDown means the test built no screen.
     */
    private ActivityController<CameraActivity> screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PrivacyPolicyPrefs.setAgreed(app, true);
        shadowOf(app).grantPermissions(SplashActivity.getPermission());
        // App finishes starting in the background (camera sizes stored).
        idleUntil(() -> CameraPreferences.getInstance().getPhotoSize("0", false) != null);
    }

    /** The user leaves the screen: the camera is closed for the next test. */
    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
            idleUntil(() -> !CameraController.getInstance().isPreviewing());
        }
    }

    private CameraActivity start(String savedMode) {
        // Saved before the splash runs so that the camera screen opens in this mode.
        CameraPreferences.getInstance().setModuleName(savedMode);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Robolectric records started activities without launching them, so the camera screen is
        // built from this recorded intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        screen = Robolectric.buildActivity(CameraActivity.class, next).setup();
        CameraActivity activity = screen.get();
        idleUntil(() -> CameraController.getInstance().isPreviewing());
        return activity;
    }

    /** The camera and the savers work on their own threads; the main looper runs between looks. */
    private static void idleUntil(BooleanSupplier done) {
        // At most 200 rounds. Each round moves the main clock 100 ms and sleeps 20 ms of real
        // time. On timeout it returns quietly and leaves the caller's assertion to fail.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the caller's assertion decides the result.
                return;
            }
        }
    }

    @Test
    public void startReachesCameraScreenWithSavedModePreviewing() {
        CameraActivity activity = start("VIDEO");
        assertTrue(activity.getCurrentModule() instanceof VideoModule);
        assertTrue(CameraController.getInstance().isPreviewing());
    }

    @Test
    public void choosingAnotherModeSwapsTheModule() {
        CameraActivity activity = start("VIDEO");
        View photo = null;
        // Finds the picker entry whose text equals the photo mode's label. If none matches, photo
        // stays null and performClick throws.
        for (int i = 0; i < activity.getModulePicker().getChildCount(); i++) {
            TextView text = activity.getModulePicker().getChildAt(i).findViewById(R.id.text);
            if (activity.getString(R.string.camera_module_photo).contentEquals(text.getText())) {
                photo = text;
            }
        }
        photo.performClick();
        idleUntil(() -> activity.getCurrentModule() instanceof PhotoModule);
        assertTrue(activity.getCurrentModule() instanceof PhotoModule);
        assertEquals("PHOTO", CameraPreferences.getInstance().getModuleName());
    }

    @Test
    public void photoShutterSavesJpegIntoFolderAndMediaStore() {
        // Registers a test provider under the media store authority so the saver's insert has a
        // provider to reach.
        Robolectric.setupContentProvider(MediaRepositoryTest.MediaProvider.class, MediaStore.AUTHORITY);
        CameraActivity activity = start("PHOTO");
        File folder = new File(StorageDirs.getSaveDirectory());
        activity.findViewById(R.id.shutter_btn).performClick();
        // Waits for both the JPEG and the media scan request, because they come from different
        // threads.
        idleUntil(() -> jpegs(folder).length > 0 && !ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        File[] saved = jpegs(folder);
        assertEquals(1, saved.length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
    }

    private static File[] jpegs(File folder) {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".jpg"));
        // listFiles returns null when the folder doesn't exist, which counts here as no files.
        return files == null ? new File[0] : files;
    }
}
