/*
 * Replaces the camera2 capture session. A repeating request stores its target surfaces in a static
 * list, and previewFrames posts empty frames to that list. A single capture runs on the caller's
 * handler: it posts one frame to each live target and completes a focus trigger with a locked
 * focus state. The list is guarded by its own monitor because previewFrames can run on the test
 * thread while sessions change it. stopRepeating and close empty it.
 */
package device;

import android.graphics.Canvas;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.impl.CameraCaptureSessionImpl;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.TotalCaptureResultBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Host part of the camera stand-in: a single capture reaches the camera, which signals the shutter
 * and puts a frame on each target surface (an ImageReader's then has an image to hand out). A
 * repeating (preview) request makes its targets the camera's stream: previewFrames puts frames on
 * them until the session closes. A focus trigger ends with the lens focused (locked).
 */
@Implements(value = CameraCaptureSessionImpl.class, isInAndroidSdk = false)
public class ShadowCaptureSession extends ShadowCameraCaptureSessionImpl {
    /**
     * Shared by all sessions; holds only the targets of the latest repeating request.
     */
    private static final List<Surface> stream = new ArrayList<>();
    /** The last single request the camera took (a still or a focus trigger). */
    public static volatile CaptureRequest lastCapture;
    @RealObject private CameraCaptureSessionImpl session;

    /** The camera streams count frames onto the preview targets. */
    public static void previewFrames(int count) {
        for (int i = 0; i < count; i++) {
            synchronized (stream) {
                for (Surface target : stream) {
                    // Skips released surfaces, such as those of a screen that has already closed.
                    if (target.isValid()) {
                        // Locks and posts at once without drawing, so each frame is empty.
                        target.unlockCanvasAndPost(target.lockCanvas(null));
                    }
                }
            }
        }
    }

    @Implementation
    @Override
    protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) {
        synchronized (stream) {
            // Cleared first, so a new repeating request replaces the old targets instead of adding
            // to them.
            stream.clear();
            stream.addAll(request.getTargets());
        }
        // Every request returns sequence id 1.
        return 1;
    }

    @Implementation
    protected void stopRepeating() {
        synchronized (stream) {
            stream.clear();
        }
    }

    @Implementation
    @Override
    protected void close() {
        synchronized (stream) {
            stream.clear();
        }
        // The stream is emptied before the base close runs.
        super.close();
    }

    @Implementation
    @Override
    protected int capture(final CaptureRequest request, final CameraCaptureSession.CaptureCallback callback, Handler handler) {
        // Stored at once, before the posted work runs, so tests can inspect the request even
        // before the handler runs.
        lastCapture = request;
        // The shutter, the frames and any focus result happen only when the handler's looper
        // processes this post.
        handler.post(() -> {
            if (callback != null) {
                // Reports the shutter with the current clock and frame number 1.
                callback.onCaptureStarted(session, request, SystemClock.elapsedRealtimeNanos(), 1);
            }
            for (Surface target : request.getTargets()) {
                if (!target.isValid()) {
                    continue; // a closed screen's surface: an earlier test's request still queued
                }
                Canvas canvas = target.lockCanvas(null);
                target.unlockCanvasAndPost(canvas);
            }
            Integer trigger = request.get(CaptureRequest.CONTROL_AF_TRIGGER);
            // Only a focus trigger start gets onCaptureCompleted; other captures report only their
            // start.
            if (callback != null && trigger != null && trigger == CameraMetadata.CONTROL_AF_TRIGGER_START) {
                callback.onCaptureCompleted(session, request, TotalCaptureResultBuilder.newBuilder()
                        .set(CaptureResult.CONTROL_AF_STATE, CameraMetadata.CONTROL_AF_STATE_FOCUSED_LOCKED).build());
            }
        });
        return 1;
    }
}
