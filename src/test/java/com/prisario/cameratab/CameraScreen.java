/*
 * Static helpers that put the camera screen into a known state under Robolectric and then drive
 * it. open prepares preferences, permissions and free storage, builds CameraActivity and blocks
 * until the CameraController singleton reports a running preview. Every helper shares the static
 * screen controller and the CameraController and CameraPreferences singletons, so open first
 * closes any camera an earlier test left open. idle, pass, waitUntil and settle move time by
 * running the main looper while other threads work. The input helpers (tap, pick, more) idle after
 * each step, so their effects are visible when they return.
 */
package com.prisario.cameratab;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CaptureRequest;
import android.os.Looper;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SplashActivity;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.privacy.PrivacyPolicyPrefs;
import com.prisario.toast.ToastIds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.camera.CameraController;
import app.camera.capture.CameraPreferences;
import device.CameraRig;
import device.SurfaceHost;
import storage.StorageDirs;

/**
 * Test steps shared by the camera-screen tests: the camera screen opened in a given mode, as after
 * the start, with the preview running; waiting for the program's worker threads.
 */
public class CameraScreen {
    /** The last screen opened, to pause it as leaving it does. */
    public static ActivityController<CameraActivity> screen;

    /**
     * Uses a mode bar of PANORAMA, PHOTO, VIDEO and SHORT_VIDEO, for tests that are not about
     * edited modes.
     */
    public static CameraActivity open(String mode, boolean microphone) {
        return open(mode, microphone, "PANORAMA,PHOTO,VIDEO,SHORT_VIDEO");
    }

    /**
     * The screen in a mode the user added to the picker (edit modes screen) and left the app in,
     * "save previous mode" on, with the photo sizes a previous run stored.
     */
    public static CameraActivity open(CameraMode mode) {
        // These are stored before the screen is created so it reads them at start. The two sizes
        // are for cameras "0" and "1".
        CameraPreferences prefs = CameraPreferences.getInstance();
        prefs.setSavePreviousMode(true);
        prefs.savePhotoSize(4000, 3000, "0", false);
        prefs.savePhotoSize(4000, 3000, "1", false);
        return open(mode.name(), true, "PANORAMA,PRO,NIGHT,PHOTO,VIDEO,BEAUTY");
    }

    private static CameraActivity open(String mode, boolean microphone, String modes) {
        Application app = RuntimeEnvironment.getApplication();
        CameraRig.register(app);
        // the cameras are there when the program starts (the application's start read none), and
        // none is open yet (an earlier test in this sandbox may have left the engine's one open)
        CameraController.getInstance().closeCamera();
        CameraController.getInstance().init(app);
        // Camera "0" is the camera whose photo and video sizes are stored in these helpers.
        CameraController.getInstance().selectCamera("0");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (microphone) {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        CameraPreferences.getInstance().setModuleName(mode);
        CameraPreferences.getInstance().setModuleItems(modes);
        // the video sizes a first start would store (1280x720, as the settings' reset picks)
        CameraPreferences.getInstance().setVideoSize(new Size(1280, 720), "0");
        CameraPreferences.getInstance().setVideoSize(new Size(1280, 720), "1");
        // 200L << 20 is 209,715,200 bytes, registered as free before the screen is created so that
        // it finds that much room in the save folder's volume.
        freeSpace(200L << 20);
        // setup() takes the activity through create, start and resume and makes it visible. The
        // controller is kept in screen so a test can pause it later.
        screen = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = screen.get();
        idle();
        SurfaceHost.attachSurfaces(activity.getWindow().getDecorView());
        // Blocks for at most 10 seconds and fails the test if the preview never starts.
        waitUntil(() -> CameraController.getInstance().isPreviewing());
        return activity;
    }

    /** Free bytes in the storage folder's volume. */
    public static void freeSpace(long bytes) {
        File dir = new File(StorageDirs.getSaveDirectory());
        dir.mkdirs();
        // Total is one block more than the free and available counts. The free bytes come out as
        // the requested amount rounded down to whole shadow blocks.
        ShadowStatFs.registerStats(dir, (int) (bytes / ShadowStatFs.BLOCK_SIZE) + 1, (int) (bytes / ShadowStatFs.BLOCK_SIZE),
                (int) (bytes / ShadowStatFs.BLOCK_SIZE));
    }

    /**
     * Runs every task now due on the main looper without moving its clock.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the UI thread (timers, delayed posts). */
    public static void pass(long millis) {
        // Moves the main looper's clock by millis and runs, in order, each task whose time falls
        // within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the UI thread until the program's background work makes the condition true. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline uses the wall clock because the awaited work runs on real threads, outside
        // the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            try {
                // The 10 ms sleep gives the other threads real time to progress between looper
                // runs.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One more run finishes the work posted by the step that made the condition true. Called
        // with a condition that is always true, waitUntil is therefore a single idle.
        idle();
    }

    /**
     * The window in touch mode, as after a finger's touch: no view holds focus, so hiding the
     * shutter (countdown, burst) moves no focus to the mode picker, which would scroll to it.
     */
    public static void touchMode(Activity activity) throws ReflectiveOperationException {
        // ViewRootImpl is hidden API, so its touch-mode switch is reached by reflection. The decor
        // view must already be attached, or getViewRootImpl returns no root to call it on.
        java.lang.reflect.Method touchMode = Class.forName("android.view.ViewRootImpl").getDeclaredMethod("ensureTouchModeLocally", boolean.class);
        touchMode.setAccessible(true);
        touchMode.invoke(activity.getWindow().getDecorView().getViewRootImpl(), true);
    }

    /** A finger's tap at (x, y) of the view. */
    public static void tap(View view, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, which is short enough for the view to take a
        // tap rather than a long press.
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * A tap on a pro scale at its start (false) or end (true); the scale snaps to the nearest tick
     * and reports the choice when it is next drawn.
     */
    public static void pick(View scale, boolean end) {
        idle();
        // An x of 1 or width - 1 keeps the touch just inside the scale's bounds at either end.
        pick(scale, end ? scale.getWidth() - 1 : 1);
    }

    /** A tap on a pro scale at x (its AUTO icon sits 24 to 50 dp in). */
    public static void pick(View scale, float x) {
        idle();
        // The tap is made at 0.64 of the height. pass(300) then lets delayed posts and animations
        // run for 300 ms before the draw that makes the scale report.
        tap(scale, x, scale.getHeight() * 0.64f);
        pass(300);
        // The drawing goes into a throwaway bitmap. Math.max(1, ...) keeps createBitmap from
        // throwing when the view has zero width or height.
        scale.draw(new Canvas(Bitmap.createBitmap(Math.max(1, scale.getWidth()), Math.max(1, scale.getHeight()), Bitmap.Config.ARGB_8888)));
        idle();
    }

    /** What the preview request now asks of the camera. */
    public static <T> T request(CaptureRequest.Key<T> key) throws Exception {
        // Reads the controller's private previewBuilder by reflection, so the field name here must
        // match the one in CameraController.
        Field field = CameraController.class.getDeclaredField("previewBuilder");
        field.setAccessible(true);
        return ((CaptureRequest.Builder) field.get(CameraController.getInstance())).get(key);
    }

    /**
     * The camera screen reached the way the launcher reaches it, the user having agreed and granted
     * before. Run with {@code @Config(application = HostApp.class)}: the cameras are there before App starts.
     */
    public static CameraActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyPolicyPrefs.setAgreed(app, true);
        shadowOf(app).grantPermissions(SplashActivity.getPermission());
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // a fresh process: the engine singleton forgets the camera of an earlier test
        CameraController.getInstance().closeCamera();
        CameraController.getInstance().selectCamera("0");
        // Waits at most 100 settle rounds for the application's start to store camera 0's photo
        // size.
        for (int i = 0; i < 100 && CameraPreferences.getInstance().getPhotoSize("0", false) == null; i++) {
            settle(0);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Robolectric records the activities it is asked to start without launching them. The
        // splash's started intent is therefore taken from its shadow and built by hand, keeping
        // whatever the splash put in it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        screen = Robolectric.buildActivity(CameraActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        CameraActivity activity = screen.get();
        // Unlike open, this loop doesn't fail on timeout: after 100 rounds the activity is
        // returned whether or not the preview runs.
        for (int i = 0; i < 100 && !CameraController.getInstance().isPreviewing(); i++) {
            settle(0);
        }
        return activity;
    }

    /** The More button, then one of its items; the popup's view. */
    public static View more(CameraActivity activity, int item) {
        // performClick skips touch handling. The popup it opens is then found as the application's
        // latest popup window.
        activity.findViewById(camera.pro.video.beauty.camera.R.id.top_bar_more).performClick();
        idle();
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        more.findViewById(item).performClick();
        idle();
        return more;
    }

    /** The text of the toast shown over the screen, or null. */
    public static String toast(Activity activity) {
        // The toast view is looked up among this activity's own views, so only a toast added to
        // this window is found.
        TextView toast = activity.findViewById(ToastIds.toastViewId);
        return toast == null ? null : toast.getText().toString();
    }

    /** Lets the camera thread and the workers answer, then moves the main clock on by ms. */
    public static void settle(long ms) {
        // Eight rounds of idle plus a 25 ms sleep give other threads about 200 ms of real time.
        // After that the main clock jumps by ms.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and goes on with the loop instead of failing.
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
