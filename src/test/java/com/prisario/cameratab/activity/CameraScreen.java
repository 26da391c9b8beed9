package com.prisario.cameratab.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.TextureView;
import android.widget.TextView;

import com.prisario.toast.ToastIds;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.camera.CameraController;
import app.camera.capture.CameraPreferences;
import camera.pro.video.beauty.camera.R;
import device.CameraRig;

/**
 * Opens the camera screen as the started program shows it (cameras registered, permissions
 * granted) and plays the display's part: a mode's preview view gets its surface.
 */
public final class CameraScreen {
    private CameraScreen() {
    }

    public static CameraActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        CameraRig.register(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        // a fresh process: the engine singleton forgets the camera of an earlier test
        CameraController.getInstance().closeCamera();
        CameraController.getInstance().init(app);
        CameraController.getInstance().selectCamera("0");
        if (CameraPreferences.getInstance().getPhotoSize("0", false) == null) {
            // first start: the sizes the settings' reset stores
            CameraPreferences.getInstance().resetDefaults();
        }
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        showPreview(activity);
        return activity;
    }

    /** The display gives the current mode's preview view its surface; the camera starts on it. */
    public static void showPreview(CameraActivity activity) {
        settle(0);
        TextureView view = activity.findViewById(R.id.gl_surface_view);
        if (!view.isAvailable()) {
            SurfaceTexture texture = new SurfaceTexture(0);
            view.setSurfaceTexture(texture);
            view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
        }
        settle(0);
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
