/*
 * Sets up and drives the settings screen under Robolectric for the settings tests. prepare() must
 * run first: it waits for the app's start-up worker, then registers the CameraRig cameras, grants
 * the launch permissions, adds accelerometer and magnetic sensors, initialises the camera
 * controller and resets stored preferences. open() then builds the screen, and show() waits for
 * its rows. The remaining helpers stand in for the user: tap, choose, press and summary. Every
 * helper ends by idling the main looper, so a test reads state only after the queued UI work has
 * run.
 */
package com.prisario.cameratab.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;

import app.camera.CameraController;
import app.camera.capture.CameraPreferences;
import app.camera.capture.ThreadUtil;
import camera.pro.video.beauty.camera.R;
import device.CameraRig;

/**
 * The settings screen on a device with CameraRig's two cameras, a level sensor pair and the launch
 * permissions granted, after the app's start has stored the camera sizes; taps are the user's.
 */
final class SettingsScreen {
    /** The last settings screen opened. */
    static ActivityController<SettingActivity> opened;

    private SettingsScreen() {
    }

    /**
     * The order matters: the start-up worker must be idle before preferences are reset, or its
     * late writes could land on top of the defaults.
     */
    static void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        // Lets the app's start-up work (App.onCreate's worker) finish first.
        ThreadPoolExecutor worker = ReflectionHelpers.getStaticField(ThreadUtil.class, "EXECUTOR");
        // The loop allows at most 500 pauses of 10 ms, about 5 s. It stops once no task is active
        // and the queue is empty, and it does not fail if the worker is still busy at the limit.
        for (int i = 0; i < 500 && (worker.getActiveCount() > 0 || !worker.getQueue().isEmpty()); i++) {
            pause();
        }
        CameraRig.register(app);
        shadowOf(app).grantPermissions(SplashActivity.getPermission());
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        CameraController.getInstance().init(app);
        CameraPreferences.getInstance().resetDefaults();
    }

    /** Opens the settings screen while the camera screen is in the given mode. */
    static SettingActivity open(String mode) {
        // The mode is stored before the activity is built, so the screen's creation already sees
        // it.
        CameraPreferences.getInstance().setModuleName(mode);
        // Kept in opened so a test can drive the same controller again later.
        opened = Robolectric.buildActivity(SettingActivity.class);
        return show(opened);
    }

    /**
     * setup() takes the activity through create, start and resume. Only a SettingActivity waits
     * for its rows, with null as the old view, so the wait ends as soon as the reset row exists.
     */
    static <T extends Activity> T show(ActivityController<T> controller) {
        T activity = controller.setup().get();
        if (activity instanceof SettingActivity) {
            awaitRows(activity, null);
        }
        idle();
        return activity;
    }

    /** Waits for the settings rows, inflated off the main thread, to replace the given ones. */
    static void awaitRows(Activity activity, View old) {
        // The row is compared by identity. With old null, the loop ends when the row first
        // appears; with an old view, it ends when a new view replaces it. The bound is 6000 rounds
        // of 10 ms plus an idle, about a minute, and the loop returns quietly if that runs out.
        for (int i = 0; i < 6000 && activity.findViewById(R.id.setting_item_reset) == old; i++) {
            pause();
            idle();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down and up on the middle of the view. */
    static void tap(View view) {
        // Both events share the down time t, and the up event is stamped 50 ms later. Coordinates
        // are relative to the view, so a 200×80 view is touched at (100, 40).
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps a row of the list dialog on screen. */
    static void choose(int row) {
        // Only the most recent dialog is used. The row's view comes from the adapter with no
        // recycled view, and the row index doubles as the item id.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    /** The summary line of a settings row: a SettingTextView's second line or a summary view. */
    static String summary(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A row that is a group with a TextView as its second child yields that child's text. Any
        // other view must itself be a TextView, or the cast fails.
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildAt(1) instanceof TextView) {
            view = ((ViewGroup) view).getChildAt(1);
        }
        return ((TextView) view).getText().toString();
    }

    /** Presses the view that shows the given text inside the dialog on screen. */
    static void press(String text) {
        // If no view in the dialog shows the text, find returns null and the click throws.
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        button.performClick();
        idle();
    }

    /**
     * Searches depth first in child order and returns the first match. contentEquals compares
     * characters, so styled text still matches a plain string.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
