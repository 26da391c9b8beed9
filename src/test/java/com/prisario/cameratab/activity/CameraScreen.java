package com.prisario.cameratab.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.prisario.privacy.PrivacyPolicyPrefs;
import com.prisario.toast.ToastIds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.camera.CameraController;
import app.camera.capture.CameraPreferences;

/**
 * Opens the camera screen the way the launcher reaches it, the user having agreed and granted
 * before, and lets the program's threads answer.
 */
public final class CameraScreen {
    private CameraScreen() {
    }

    /** Run with {@code @Config(application = HostApp.class)}: the cameras are there before App starts. */
    public static CameraActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyPolicyPrefs.setAgreed(app, true);
        shadowOf(app).grantPermissions(SplashActivity.getPermission());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // a fresh process: the engine singleton forgets the camera of an earlier test
        CameraController.getInstance().closeCamera();
        CameraController.getInstance().selectCamera("0");
        for (int i = 0; i < 100 && CameraPreferences.getInstance().getPhotoSize("0", false) == null; i++) {
            settle(0);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 100 && !CameraController.getInstance().isPreviewing(); i++) {
            settle(0);
        }
        return activity;
    }

    /** The text of the toast shown over the screen, or null. */
    public static String toast(Activity activity) {
        TextView toast = activity.findViewById(ToastIds.toastViewId);
        return toast == null ? null : toast.getText().toString();
    }

    /** Lets the camera thread and the workers answer, then moves the main clock on by ms. */
    public static void settle(long ms) {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
