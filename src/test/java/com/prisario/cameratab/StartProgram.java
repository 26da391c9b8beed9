/*
 * Walks through the program's start the way a user would and records each screen. start launches
 * the manifest's launcher activity. follow then repeatedly agrees to the current activity's
 * privacy dialog, grants its permission request and launches the activity it started next. The
 * answered field holds the last request handled, so the same request is never answered twice, and
 * shots numbers the saved PNGs in order. The walk stops when an activity starts nothing or after
 * MAX_SCREENS steps.
 */
package com.prisario.cameratab;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import device.HostApp;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import camera.pro.video.beauty.camera.R;

/**
 * Starts the program under Robolectric as a device would, doing the host's part only: the two
 * cameras (there before the program starts, {@link HostApp}), the user's answers (agree to the
 * privacy policy, grant what is asked), launching the manifest's launcher activity and each activity the program starts, until the program stops
 * opening screens. Each screen shown is saved as a PNG under target/screens.
 * Run: mvn -B -q test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostApp.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {
    /**
     * Caps the walk so a program that keeps opening screens can't loop forever.
     */
    private static final int MAX_SCREENS = 10;
    private final File outDir = new File("target/screens");
    private int shots;
    /**
     * The shadow keeps returning the last request made, so being the same object as this one marks
     * a request as already answered.
     */
    private ShadowActivity.PermissionsRequest answered;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no launcher activity", intent);
        outDir.mkdirs();
        Activity activity = launch(intent);
        for (int i = 0; i < MAX_SCREENS && activity != null; i++) {
            activity = follow(activity);
        }
    }

    @SuppressWarnings("unchecked")
    private Activity launch(Intent intent) throws Exception {
        // The class is loaded from the component's name, so any activity the program names can be
        // built. setup() takes it to resumed and visible.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        save(activity.getWindow().getDecorView(), type.getSimpleName());
        return activity;
    }

    /**
     * Answers what the screen asks, as a user would, and returns the next screen the program
     * opens, or null when it opens none.
     */
    private Activity follow(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog already dismissed, so only a dialog still showing is
        // saved and answered.
        if (dialog != null && dialog.isShowing()) {
            save(dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-dialog");
            // Only a dialog with the privacy agree button is answered; any other dialog is saved
            // and left open.
            View agree = dialog.findViewById(R.id.issue_dialog_privacy_agree);
            if (agree != null) {
                agree.performClick();
                idle();
            }
        }
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request != null && request != answered) {
            answered = request;
            // Grants on the application first, so later permission checks pass. It then delivers
            // all-granted results to the activity, as the system does after the user agrees.
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = PackageManager.PERMISSION_GRANTED;
            }
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            idle();
        }
        Intent next = shadow.getNextStartedActivity();
        // An intent with no component is not launched, and returning null ends the walk.
        if (next == null || next.getComponent() == null) {
            return null;
        }
        return launch(next);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void save(View view, String name) throws IOException {
        int width = view.getWidth();
        int height = view.getHeight();
        // A view not yet laid out has no size and createBitmap would throw, so the view is skipped
        // and no file is written.
        if (width == 0 || height == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The pre-increment numbers the files from 01, as in 01-<activity>.png, so they sort in
        // the order the screens appeared.
        File file = new File(outDir, String.format("%02d-%s.png", ++shots, name));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file.getAbsolutePath());
    }
}
