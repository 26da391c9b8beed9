package com.prisario.cameratab.module;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CaptureRequest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import com.prisario.cameratab.activity.CameraActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.camera.CameraController;
import camera.pro.video.beauty.camera.R;
import app.camera.capture.CameraPreferences;
import device.CameraRig;

/**
 * The camera screen opened in a chosen mode, as when the user added the mode to the picker, left
 * the app in it with "save previous mode" on and comes back; and the user's gestures on it.
 */
public class CameraScreen {
    public static CameraActivity open(CameraMode mode) {
        Application app = RuntimeEnvironment.getApplication();
        CameraRig.register(app);
        // App's start read the cameras before the test could register them: read them again. The
        // engine outlives each test: an earlier one may have left its camera open or switched.
        CameraController.getInstance().closeCamera();
        CameraController.getInstance().init(app);
        CameraController.getInstance().selectCamera("0");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        CameraPreferences prefs = CameraPreferences.getInstance();
        prefs.setSavePreviousMode(true);
        prefs.setModuleName(mode.name());
        // the mode list as the user edited it (edit modes screen)
        prefs.setModuleItems("PANORAMA,PRO,NIGHT,PHOTO,VIDEO,BEAUTY");
        // the photo sizes a previous run stored (the program's first start does not store them yet)
        prefs.savePhotoSize(4000, 3000, "0", false);
        prefs.savePhotoSize(4000, 3000, "1", false);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        surfaceArrives(activity.findViewById(R.id.gl_surface_view));
        waitForPreview();
        return activity;
    }

    /** The display's part: the preview view's surface becomes available. */
    public static void surfaceArrives(View view) {
        TextureView preview = (TextureView) view;
        SurfaceTexture texture = new SurfaceTexture(0);
        preview.setSurfaceTexture(texture);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, preview.getWidth(), preview.getHeight());
    }

    public static void waitForPreview() {
        waitFor(() -> CameraController.getInstance().isPreviewing());
    }

    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            idle();
            // the camera answers on its own thread: real time has to pass (SystemClock.sleep
            // moves only Robolectric's clock)
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        SystemClock.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A tap on a pro scale at its start (false) or end (true); the scale snaps to the nearest tick
     * and reports the choice when it is next drawn.
     */
    public static void pick(View scale, boolean end) {
        idle();
        long t = SystemClock.uptimeMillis();
        float x = end ? scale.getWidth() - 1 : 1;
        float y = scale.getHeight() * 0.64f;
        scale.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        scale.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        scale.draw(new Canvas(Bitmap.createBitmap(Math.max(1, scale.getWidth()), Math.max(1, scale.getHeight()), Bitmap.Config.ARGB_8888)));
        idle();
    }

    /** What the preview request now asks of the camera. */
    public static <T> T request(CaptureRequest.Key<T> key) throws Exception {
        Field field = CameraController.class.getDeclaredField("previewBuilder");
        field.setAccessible(true);
        return ((CaptureRequest.Builder) field.get(CameraController.getInstance())).get(key);
    }
}
