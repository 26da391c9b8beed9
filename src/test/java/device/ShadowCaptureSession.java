package device;

import android.graphics.Canvas;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;

/**
 * Host part of the camera stand-in: a single capture reaches the camera, which signals the shutter
 * and puts a frame on each target surface (an ImageReader's then has an image to hand out).
 */
@Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
public class ShadowCaptureSession extends ShadowCameraCaptureSessionImpl {
    @RealObject private CameraCaptureSessionImpl session;

    @Implementation
    @Override
    protected int capture(final CaptureRequest request, final CameraCaptureSession.CaptureCallback callback, Handler handler) {
        handler.post(() -> {
            if (callback != null) {
                callback.onCaptureStarted(session, request, SystemClock.elapsedRealtimeNanos(), 1);
            }
            for (Surface target : request.getTargets()) {
                Canvas canvas = target.lockCanvas(null);
                target.unlockCanvasAndPost(canvas);
            }
        });
        return 1;
    }
}
