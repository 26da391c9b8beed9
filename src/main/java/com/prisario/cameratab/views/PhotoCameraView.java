/*
 * Ties a TextureView surface to the shared CameraController singleton. openCamera either opens the
 * camera now or sets openPending, which onSurfaceTextureAvailable picks up. The controller's
 * onReady is posted to the UI thread and forwarded to the listener; initCamera then starts the
 * preview on this surface and reports the camera id. takeShot reads the displayed bitmap, the
 * recording fields track elapsed time across pauses, and a static helper maps a saved blur centre
 * into stored-picture coordinates.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Size;
import android.view.TextureView;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.entity.CameraPoint;
import com.prisario.cameratab.entity.SavePictureData;
import com.prisario.cameratab.views.base.MagicBaseView;

import java.nio.IntBuffer;
import java.util.Arrays;

import app.camera.CameraController;
import app.camera.CameraStateListener;
import app.camera.capture.PhotoSaver;
import app.camera.capture.ThreadUtil;

/**
 * The preview of every mode but panorama: the camera draws into this view's surface. It opens the
 * camera when its surface is there, starts the preview when the camera is ready, hands out the
 * shown frame, and records the short videos.
 */
public class PhotoCameraView extends MagicBaseView implements TextureView.SurfaceTextureListener {

    /**
     * Receives a frame as GL reads it: RGBA pixels, rows bottom-up.
     */
    public interface PhotoCaptureCallback {
        void onFrameCaptured(IntBuffer buffer, int width, int height);
    }

    private CameraStateListener cameraListener;
    /**
     * Set when openCamera ran before the surface existed; cleared when the open actually happens.
     */
    private boolean openPending;
    private boolean recording;
    /**
     * elapsedRealtime base of the recording, pushed forward by each pause so it measures recorded
     * time only.
     */
    private long recordStart;
    /**
     * Zero means not paused; otherwise it holds the elapsedRealtime at which pauseRecord ran.
     */
    private long pauseStart;

    public PhotoCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setCameraListener(CameraStateListener listener) {
        cameraListener = listener;
    }

    /**
     * Opens the current camera; without a surface yet, it opens once the surface is there. The
     * listener's onReady follows when the camera is open.
     */
    public void openCamera() {
        if (!isAvailable()) {
            openPending = true;
            return;
        }
        openPending = false;
        CameraController.getInstance().open(null, new CameraStateListener() {
            @Override
            public void onReady() {
                // Posted so the listener runs on the UI thread, whatever thread the controller
                // calls from.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (cameraListener != null) {
                            cameraListener.onReady();
                        }
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    /**
     * Starts the preview on this view's surface, then tells the listener which camera is showing
     * (the modules' onError(cameraId)).
     */
    public void initCamera() {
        initCamera(new Size(getWidth(), getHeight()));
    }

    /**
     * As initCamera(), with the preview at the size a recording mode asks for.
     */
    public void initCamera(Size previewSize) {
        SurfaceTexture texture = getSurfaceTexture();
        // With no surface yet, no preview is started and the listener is not called.
        if (texture == null) {
            return;
        }
        CameraController.getInstance().startPreviewTexture(texture, previewSize.getWidth(), previewSize.getHeight());
        if (cameraListener != null) {
            cameraListener.onError(CameraController.getInstance().getCameraId());
        }
    }

    public boolean isStop() {
        // Counts as stopped when either the surface is gone or the controller is not previewing.
        return !isAvailable() || !CameraController.getInstance().isPreviewing();
    }

    /**
     * Hands the shown frame to the callback on the UI thread; a plain black frame of the view's size
     * when the preview has none to give.
     */
    public void takeShot(final PhotoCaptureCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                int width = getWidth();
                int height = getHeight();
                // Allocated at the view's size up front, so a zero-size view still yields an empty
                // buffer.
                IntBuffer buffer = IntBuffer.allocate(width * height);
                Bitmap frame = width > 0 && height > 0 && isAvailable() ? getBitmap() : null;
                if (frame != null) {
                    Bitmap bottomUp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bottomUp);
                    // Mirrors top to bottom about the middle row, so with height 100 the frame's
                    // row 0 lands at row 99, giving the bottom-up order the callback promises.
                    canvas.scale(1, -1, 0, height / 2f);
                    canvas.drawBitmap(frame, 0, 0, null);
                    bottomUp.copyPixelsToBuffer(buffer);
                } else {
                    Arrays.fill(buffer.array(), 0xFF000000);
                }
                // Rewound because copyPixelsToBuffer advances the position, and the callback reads
                // from the start.
                buffer.rewind();
                callback.onFrameCaptured(buffer, width, height);
            }
        });
    }

    /**
     * Starts a short video through the camera; false when one is already running.
     */
    public boolean startRecord() {
        if (recording) {
            return false;
        }
        // The duration base and the pause marker are both reset before recording begins.
        recordStart = SystemClock.elapsedRealtime();
        pauseStart = 0;
        CameraController.getInstance().startRecording(false, System.currentTimeMillis());
        recording = true;
        return true;
    }

    /**
     * Stops the short video and saves it to the gallery in the background; it becomes the
     * gallery thumbnail.
     */
    public void stopRecord() {
        if (!recording) {
            return;
        }
        // Cleared first so a second stop call returns at once.
        recording = false;
        if (pauseStart != 0) {
            // A recording stopped while paused is resumed first, so the paused span is taken out
            // of recordStart before the duration is measured.
            resumeRecord();
        }
        final long duration = SystemClock.elapsedRealtime() - recordStart;
        // the size recorded: the preview's, chosen for the short video's ratio
        final Size size = CameraController.getInstance().getPreviewSize();
        // A null path means nothing was written, so no save or thumbnail follows.
        final String path = CameraController.getInstance().stopRecording(true);
        if (path == null) {
            return;
        }
        // The background save holds the application context.
        final Context context = getContext().getApplicationContext();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                PhotoSaver.saveAndNotify(context, path, 3, size.getWidth(), size.getHeight(), duration, System.currentTimeMillis(), 0);
                // Only an enclosing CameraActivity gets the new thumbnail.
                if (getContext() instanceof CameraActivity) {
                    ((CameraActivity) getContext()).loadThumb(path);
                }
            }
        });
    }

    public void pauseRecord() {
        CameraController.getInstance().pauseRecording();
        // Marks when the pause began, for resumeRecord.
        pauseStart = SystemClock.elapsedRealtime();
    }

    /**
     * Shifts recordStart by the paused span: started at 1000, paused at 5000 and resumed at 8000,
     * recordStart becomes 4000, so a stop at 10000 reports 6000 ms.
     */
    public void resumeRecord() {
        CameraController.getInstance().resumeRecording();
        // The paused time is left out of the duration.
        recordStart += SystemClock.elapsedRealtime() - pauseStart;
        pauseStart = 0;
    }

    public boolean isVideoStarting() {
        return recording;
    }

    /**
     * Maps the blur centre saved with a picture (fractions of the portrait preview) into the
     * picture as stored, before its EXIF rotation: the front preview is mirrored, and the stored
     * picture is turned back by orientation degrees.
     */
    public static CameraPoint getNewBlurCenterPoint(String cameraId, int orientation, SavePictureData data) {
        // Camera id "1" has its x mirrored first; then, for orientation 90, a centre of (0.2, 0.7)
        // becomes (0.7, 0.8).
        float x = "1".equals(cameraId) ? 1 - data.getCenterX() : data.getCenterX();
        float y = data.getCenterY();
        switch (orientation) {
            case 90:
                return new CameraPoint(y, 1 - x);
            case 180:
                return new CameraPoint(1 - x, 1 - y);
            case 270:
                return new CameraPoint(1 - y, x);
            // Any orientation other than 90, 180 or 270 leaves the point unchanged.
            default:
                return new CameraPoint(x, y);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Only a pending request opens the camera; a new surface alone does not.
        if (openPending) {
            openCamera();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
