/*
 * Runs the wide-angle panorama camera mode. It picks a 4:3 preview size, builds a PanoramaRenderer
 * on the view's surface texture, and sends each frame-available callback through a UI-thread
 * Runnable that either idles or draws and advances the PanoramaCapture. A shutter press starts a
 * sweep whose progress callback converts fractional deltas into degrees and ends the sweep at the
 * angle limit or when the callback reports it finished. Ending a sweep reads a preview mosaic on a
 * background thread; the main Handler then shows it and starts a second read that encodes the
 * final NV21 mosaic to JPEG, tags EXIF and saves it. Flags such as processing, paused and
 * captureState are shared by UI, handler and worker threads, while renderer and surfaceTexture are
 * swapped only under rendererLock.
 */
package com.prisario.cameratab.module.pano;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SleepActivity;
import com.prisario.cameratab.entity.CameraViewLayoutInfo;
import com.prisario.cameratab.entity.SettingChangedValues;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.views.PanoProgressBar;
import com.lb.library.ToastUtil;
import com.lb.library.AndroidUtil;
import com.lb.library.permission.PermissionHelper;

import app.camera.CameraController;
import app.camera.CameraStateListener;
import app.camera.CameraUtils;
import app.camera.capture.FileNameFactory;
import app.camera.capture.PhotoSaver;
import app.camera.capture.ShutterSoundPlayer;
import app.camera.capture.StorageUtil;
import app.camera.capture.ThreadUtil;
import app.camera.capture.WatermarkConfig;
import app.camera.capture.CameraPreferences;

import filter.CameraFilter;
import exif.ExifInfo;
import exif.ExifTag;
import storage.StorageDirs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.TimeZone;

public class PanoramaModule implements CaptureModule, SurfaceTexture.OnFrameAvailableListener, com.prisario.cameratab.module.CameraModule {
    /**
     * Sweep limit in degrees: onProgress multiplies each fractional delta by the matching field of
     * view and ends the capture once either absolute value reaches this, and the progress bar
     * maximum is set to the horizontal value.
     */
    private static final int MAX_CAPTURE_ANGLE_HORIZONTAL = 160;
    private static final int MAX_CAPTURE_ANGLE_VERTICAL = 160;
    /**
     * What codes handled by mainHandler; workers and startPreview post these instead of touching
     * views off the UI thread.
     */
    private static final int MSG_DISMISS_DIALOG = 3;
    private static final int MSG_ERROR = 2;
    private static final int MSG_FINISH_DIALOG = 1;
    private static final int MSG_CLEAR_KEEP_SCREEN_ON = 4;
    private static final int MSG_START_PREVIEW = 5;
    /**
     * Values of captureState: RECORDING_DOWM means idle with preview only, RECORDING_UP means a
     * sweep is being recorded.
     */
    private static final int RECORDING_DOWM = 0;
    private static final int RECORDING_UP = 1;
    /**
     * Values of frameState; RENDERER_RECORDING is set once startPreviewTexture has been called, so
     * stopFrameListening knows a frame callback is live.
     */
    private static final int RENDERER_RECORDING = 1;
    private static final int RENDERER_STOPPED = 0;
    private CameraActivity activity;
    private PowerManager.WakeLock wakeLock;
    private PanoramaCapture cameraController;
    private WideAnglePanoramaUI panoramaView;
    private AsyncTask<Void, Void, Void> saveTask;
    private SurfaceTexture surfaceTexture;
    private PanoramaRenderer renderer;
    /**
     * Guards renderer and surfaceTexture, which startPreview and onClosed replace or clear while
     * the frame Runnable and startFrameListening read them.
     */
    private Object rendererLock = new Object();
    private Handler mainHandler;
    /**
     * Set once the camera is ready so resumeIfPending can retry startPreview; cleared by
     * resetCaptureState.
     */
    private boolean resumePending;
    /**
     * True between stopCapture and openCamera; most entry points return early while it is set.
     */
    private boolean paused;
    /**
     * True while a background mosaic read or save runs; it blocks the shutter, consumes back
     * presses and keeps the progress reporting loop alive.
     */
    private boolean processing;
    private int textureWidth;
    private int textureHeight;
    private int previewWidth;
    private int previewHeight;
    private float horizontalFovDeg;
    private float verticalFovDeg;
    /**
     * Tracks whether the camera frame callback is running, so stopFrameListening only calls
     * stopFrameCallback when it is.
     */
    private int frameState;
    private boolean previewActive;
    /**
     * Dialog strings loaded once in the constructor from resources.
     */
    private String preparingText;
    private String titleText;
    private String failedText;
    private View container;
    private int captureState;
    /**
     * Latest device orientation snapped by CameraUtils.getNearestOrientation; copied into
     * captureOrientation when a sweep starts so the saved orientation does not change mid-sweep.
     */
    private int smoothedOrientation;
    private long captureStartTime;
    private int displayRotation;
    private int captureOrientation;
    /**
     * Monitor the progress reporting loop waits on for up to 50 ms; signalFrameReady notifies it
     * to wake early.
     */
    private Object progressLock = new Object();
    private boolean frameSignaled;
    /**
     * Set only after startPreview has installed a renderer; restartPreview refuses to start frame
     * listening until then.
     */
    private boolean rendererReady;
    private Runnable frameUpdater;

    /**
     * Builds the UI, the per-frame Runnable, the wake lock, the PanoramaCapture instance and the
     * main-looper Handler; no camera work happens until onOpened.
     */
    public PanoramaModule(CameraActivity activity, ViewGroup root) {
        this.activity = activity;
        container = root;
        captureState = RECORDING_DOWM;
        panoramaView = new WideAnglePanoramaUI(activity, this, root);
        panoramaView.setCaptureProgressOnDirectionChangeListener(new PanoProgressBar.OnDirectionChangeListener() {
            @Override
            public void onDirectionChanged(int direction) {
                // Direction arrows are shown only during a sweep; direction changes while idle are
                // ignored.
                if (captureState == RECORDING_UP) {
                    panoramaView.showDirectionIndicators(direction);
                }
            }
        });

        // Posted to the UI thread by onFrameAvailable for every new frame.
        frameUpdater = new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    return;
                }
                PanoramaRenderer localRenderer;
                // Takes the renderer reference under the lock, so a renderer released and cleared
                // by startPreview or onClosed is seen as null and the frame is skipped.
                synchronized (rendererLock) {
                    if (renderer == null) {
                        return;
                    }
                    localRenderer = renderer;
                }
                // The first frame after the container was hidden only reveals the container and
                // shows the renderer; drawing starts with the next frame.
                if (container.getVisibility() != View.VISIBLE) {
                    localRenderer.show();
                    container.setVisibility(View.VISIBLE);
                } else {
                    if (captureState == RECORDING_DOWM) {
                        localRenderer.drawIdle();
                    } else {
                        // While recording, the drawn frame is also handed to the capture engine
                        // through updateFrame so the mosaic advances with each frame.
                        localRenderer.drawFrame();
                        cameraController.updateFrame();
                    }
                }
            }
        };

        PowerManager pm = (PowerManager) this.activity.getSystemService(Context.POWER_SERVICE);
        // Partial wake lock held by startSaving only around the final mosaic read, so the CPU
        // keeps running if the screen turns off.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, PanoramaModule.class.getSimpleName());
        cameraController = PanoramaCapture.create();
        Resources res = this.activity.getResources();
        preparingText = res.getString(R.string.pano_dialog_prepare_preview);
        titleText = res.getString(R.string.pano_dialog_title);
        failedText = res.getString(R.string.pano_dialog_panorama_failed);
        mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // A preview mosaic is ready: processing is cleared by dismissDialogs, the
                    // bitmap is shown, and startSaving then sets processing again for the final
                    // read.
                    case MSG_FINISH_DIALOG:
                        dismissDialogs();
                        showMosaic((Bitmap) msg.obj);
                        startSaving();
                        break;
                    case MSG_ERROR:
                        dismissDialogs();
                        // When paused the alert is skipped and the preview is reset at once;
                        // otherwise the reset waits until the user closes the failure dialog.
                        if (!paused) {
                            panoramaView.showAlertDialog(titleText, failedText, new Runnable() {
                                @Override
                                public void run() {
                                    restartPreview();
                                }
                            });
                        } else {
                            restartPreview();
                        }
                        stopPreviewIfIdle();
                        break;
                    case MSG_DISMISS_DIALOG:
                        dismissDialogs();
                        restartPreview();
                        stopPreviewIfIdle();
                        break;
                    case MSG_CLEAR_KEEP_SCREEN_ON:
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        break;
                    case MSG_START_PREVIEW:
                        restartPreview();
                        break;
                }
            }
        };
    }

    /**
     * Stops the camera frame callback only if one was started, and always leaves frameState at
     * RENDERER_STOPPED so calling it twice is harmless.
     */
    private void stopFrameListening() {
        if (frameState != RENDERER_STOPPED) {
            CameraController.getInstance().stopFrameCallback();
        }
        frameState = RENDERER_STOPPED;
    }

    /**
     * Ends a sweep: the progress callback is removed first so no further onProgress calls arrive.
     * When aborted, or when a read is already running, no mosaic is built and only the UI is
     * stopped.
     */
    private void finishCapture(boolean aborted) {
        captureState = RECORDING_DOWM;
        panoramaView.onStopCapture();
        cameraController.setCallback(null);
        if (!aborted && !processing) {
            panoramaView.showWaitingDialog(preparingText);
            runInBackground(new Thread() {
                @Override
                public void run() {
                    // Non-stopping read gives an intermediate mosaic for display; startSaving
                    // later reads again with stopping set for the file.
                    FrameData frame = readFrameAsJpeg(false);
                    if (frame != null && frame.valid) {
                        byte[] jpeg = frame.jpegData;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                        mainHandler.sendMessage(mainHandler.obtainMessage(MSG_FINISH_DIALOG, bitmap));
                    } else {
                        mainHandler.sendMessage(mainHandler.obtainMessage(MSG_DISMISS_DIALOG));
                    }
                }
            });
        }
        keepScreenOnWithTimeout();
    }

    /**
     * Adds GPS coordinates and the location provider name as the processing method; a null
     * location leaves the EXIF data without GPS tags.
     */
    private static void writeLocation(Location location, ExifInfo exif) {
        if (location == null) {
            return;
        }
        exif.setGpsLocation(location.getLatitude(), location.getLongitude());
        ExifTag tag = exif.createTag(ExifInfo.GPS_PROCESSING_METHOD, location.getProvider());
        exif.addTag(tag);
    }

    /**
     * The flag is written before notify, so the progress loop passes the updated value to
     * getSaveProgress on its next turn.
     */
    private void signalFrameReady() {
        frameSignaled = true;
        synchronized (progressLock) {
            progressLock.notify();
        }
    }

    /**
     * Stops the capture engine's preview only once the module is paused and no background read is
     * in flight, so a running save still has its preview; previewActive keeps it from stopping
     * twice.
     */
    private void stopPreviewIfIdle() {
        if (paused && !processing && previewActive) {
            cameraController.stopPreview();
            previewActive = false;
        }
    }

    /**
     * Rebuilds the renderer for the current texture bounds. It returns early while the bounds are
     * unknown (zero before layout), the view has no surface texture, or the camera reports busy.
     */
    private void startPreview() {
        if (textureWidth == 0 || textureHeight == 0) {
            return;
        }
        if (panoramaView.getSurfaceTexture() == null) {
            return;
        }
        if (CameraController.getInstance().isBusy()) {
            return;
        }
        // The frame callback is stopped before the old renderer is released so no frame reaches a
        // released renderer.
        stopFrameListening();
        synchronized (rendererLock) {
            if (renderer != null) {
                renderer.release();
            }
            renderer = null;
        }
        // The renderer gets progressive support only when the screen configuration is landscape.
        boolean supportProgressive = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        panoramaView.flipPreviewIfNeeded();
        PanoramaRenderer nextRenderer = new PanoramaRenderer(panoramaView.getSurfaceTexture(), textureWidth, textureHeight, supportProgressive);
        synchronized (rendererLock) {
            renderer = nextRenderer;
            surfaceTexture = nextRenderer.getSurfaceTexture();
            // The buffer is sized to the chosen camera preview size, not to the view size, so
            // frames arrive at the resolution the capture engine was configured with.
            surfaceTexture.setDefaultBufferSize(previewWidth, previewHeight);
            // Schedules a second restartPreview through the handler unless paused, processing or
            // saving; the direct call below runs regardless, and both go through restartPreview's
            // own checks.
            if (!paused && !processing && saveTask == null) {
                mainHandler.sendEmptyMessage(MSG_START_PREVIEW);
            }
            // Wakes any thread waiting on rendererLock for the new renderer.
            rendererLock.notifyAll();
        }
        rendererReady = true;
        restartPreview();
    }

    private int getCaptureOrientation() {
        // Keeps the sum of orientation values within 0 to 359, for example 450 becomes 90.
        return captureOrientation % 360;
    }

    /**
     * Configures the capture engine with the preview dimensions, height passed first and width
     * second, and marks the preview active so later stops and restarts take effect; skipped while
     * paused or processing.
     */
    private void configurePreviewSize() {
        if (paused || processing) {
            return;
        }
        cameraController.setPreviewSize(previewHeight, previewWidth);
        previewActive = true;
        panoramaView.setTextureViewSize(previewWidth, previewHeight);
    }

    private void keepScreenOn() {
        mainHandler.removeMessages(MSG_CLEAR_KEEP_SCREEN_ON);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void keepScreenOnWithTimeout() {
        mainHandler.removeMessages(MSG_CLEAR_KEEP_SCREEN_ON);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // After 120000 ms, or 2 minutes, MSG_CLEAR_KEEP_SCREEN_ON clears the keep-screen-on flag.
        mainHandler.sendEmptyMessageDelayed(MSG_CLEAR_KEEP_SCREEN_ON, 120000L);
    }

    private void dismissDialogs() {
        processing = false;
        panoramaView.dismissAllDialogs();
    }

    /**
     * Picks a resolution right away and then hands camera opening to ThreadUtil; it always returns
     * true, even when opening fails later.
     */
    private boolean startCaptureSession() {
        chooseResolution();
        ThreadUtil.execute(new Runnable() {
            @Override
            public boolean equals(Object obj) {
                return (obj != null) && (obj.getClass() == getClass()) && (hashCode() == obj.hashCode());
            }

            @Override
            public int hashCode() {
                return 1;
            }

            @Override
            public void run() {
                // The camera is opened only when CameraController reports busy; otherwise the
                // Runnable does nothing.
                if (CameraController.getInstance().isBusy()) {
                    CameraController.getInstance().open(null, new CameraStateListener() {
                        @Override
                        public void onReady() {
                            // The resolution is chosen again once the camera is ready, because the
                            // capabilities and field of view belong to the opened camera.
                            chooseResolution();
                            if (previewWidth <= 0 || previewHeight <= 0) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // This lets resumeIfPending rebuild the preview if
                                    // startPreview bails out here.
                                    resumePending = true;
                                    panoramaView.dismissAllDialogs();
                                    // The preview is configured while a read is running or while
                                    // the capture engine is not busy; a busy engine with no read
                                    // running skips it.
                                    if (processing || !cameraController.isBusy()) {
                                        configurePreviewSize();
                                        TextureView textureView = panoramaView.getTextureView();
                                        // These are zero before layout, and then startPreview
                                        // returns early.
                                        textureWidth = textureView.getWidth();
                                        textureHeight = textureView.getHeight();
                                        startPreview();
                                    }
                                    keepScreenOnWithTimeout();
                                }
                            });
                        }

                        @Override
                        public void onError(String message) {
                        }
                    });
                }
            }
        });
        return true;
    }

    /**
     * Closes the shared camera and clears the frame and resume flags without touching the
     * renderer.
     */
    private void resetCaptureState() {
        CameraController.getInstance().closeCamera();
        frameState = RENDERER_STOPPED;
        resumePending = false;
    }

    /**
     * Returns the sweep state, the panorama UI and the capture engine to idle; called before every
     * preview restart and after an aborted sweep.
     */
    private void resetPanoramaUI() {
        captureState = RECORDING_DOWM;
        panoramaView.reset();
        panoramaView.showPreviewUI();
        cameraController.reset();
    }

    private void allowScreenOff() {
        mainHandler.removeMessages(MSG_CLEAR_KEEP_SCREEN_ON);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The UI is always reset, but frames start flowing only when the preview is configured, a
     * surface texture and renderer exist, and the module is not paused.
     */
    private void restartPreview() {
        resetPanoramaUI();
        if (!previewActive || panoramaView.getSurfaceTexture() == null || !rendererReady) return;
        if (paused) return;
        startFrameListening();
    }

    /**
     * processing is set on the calling thread before the thread starts, so onShutter,
     * onBackPressed and finishCapture see it straight away.
     */
    private void runInBackground(Thread thread) {
        processing = true;
        thread.start();
    }

    /**
     * Runs on the save thread. Null data is dropped silently, and data at least as large as the
     * free space only triggers a toast on the UI thread.
     */
    private void saveCapturedPhoto(final byte[] data, int width, int height, int orientation) {
        if (data == null) {
            return;
        }
        if (StorageUtil.getAvailableSpace() <= data.length) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(activity, R.string.failed_to_save_photo);
                }
            });
            return;
        }
        Location location = WatermarkConfig.getInstance().getLocation();
        // File name and all EXIF times come from captureStartTime, so the photo is dated when the
        // sweep began, not when saving finished.
        String title = FileNameFactory.createFileName(FileNameFactory.NAME_PREFIX, captureStartTime).concat(".jpg");
        ExifInfo exif = new ExifInfo();
        try {
            exif.setSourceData(data);
            exif.setTimestamp(captureStartTime);
            exif.setDateTag(ExifInfo.DATE_TIME, captureStartTime, TimeZone.getDefault());
            ExifTag tag = exif.createTag(ExifInfo.ORIENTATION, ExifInfo.orientationToString(orientation));
            exif.addTag(tag);
            writeLocation(location, exif);
            // Tags come back null when createTag rejects them, and a null tag is never added.
            ExifTag uniqueModel = exif.createTag(ExifInfo.MODEL, Build.MODEL);
            ExifTag uniqueType = exif.createTag(ExifInfo.MAKE, Build.MANUFACTURER);
            if (uniqueModel != null) {
                exif.addTag(uniqueModel);
            }
            if (uniqueType != null) {
                exif.addTag(uniqueType);
            }
            String path = writeJpegFile(data, exif, title);
            PhotoSaver.saveAndNotify(activity, path, 1, width, height, 0L, captureStartTime, orientation);
            activity.loadThumb(path);
        } catch (IOException unused) {
            // When the EXIF setup throws IOException, the file is still written with whatever tags
            // had been added before the failure.
            String path = writeJpegFile(data, exif, title);
            PhotoSaver.saveAndNotify(activity, path, 1, width, height, 0L, captureStartTime, orientation);
            activity.loadThumb(path);
        }
    }

    /**
     * Without camera permission it requests the permission with request code 2 and returns false;
     * starting waits for a later onOpened call.
     */
    private boolean checkPermissionAndStart() {
        if (!PermissionHelper.hasPermissions(activity, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 2);
            return false;
        } else {
            return startCaptureSession();
        }
    }

    /**
     * Keeps preview sizes no larger than 960 by 720 whose width to height ratio is exactly the
     * float 4/3, then takes the one with the largest width plus height. For example 960x720 (sum
     * 1680) beats 640x480 (sum 1120), while 1280x960 is dropped for exceeding the bounds.
     */
    private void chooseResolution() {
        Size[] sizes = CameraController.getInstance().getCapabilities().getPreviewSizes(CameraController.getInstance().getCameraId()).toArray(new Size[0]);
        ArrayList<Size> validSizes = new ArrayList<>();
        float standardRatio = 1.3333334f;
        float ratio;
        for (Size size : sizes) {
            if (size.getWidth() > 960 || size.getHeight() > 720) {
                continue;
            }
            ratio = (float) size.getWidth() / size.getHeight();
            if (ratio == standardRatio) {
                validSizes.add(size);
            }
        }

        // Collections.max throws NoSuchElementException when no size passes the filter.
        Size bestSize = Collections.max(validSizes, new Comparator<Size>() {
            @Override
            public int compare(Size lhs, Size rhs) {
                return lhs.getHeight() + lhs.getWidth() - rhs.getHeight() - rhs.getWidth();
            }
        });
        previewWidth = bestSize.getWidth();
        previewHeight = bestSize.getHeight();

        // The field of view arrives in radians and is stored in degrees, because onProgress scales
        // fractional progress by it.
        PointF fieldOfView = CameraController.getInstance().getFieldOfView();
        horizontalFovDeg = (float) Math.toDegrees(fieldOfView.x);
        verticalFovDeg = (float) Math.toDegrees(fieldOfView.y);
    }

    private void showMosaic(Bitmap pano) {
        panoramaView.showFinalMosaic(pano, getCaptureOrientation());
    }

    /**
     * Attaches this module as the frame listener and starts the camera streaming into the
     * renderer's texture at the chosen preview size; any earlier callback is stopped first so only
     * one is live.
     */
    private void startFrameListening() {
        if (CameraController.getInstance().isBusy()) {
            return;
        }
        if (panoramaView.getSurfaceTexture() == null) {
            return;
        }
        synchronized (rendererLock) {
            if (surfaceTexture == null) {
                return;
            }
            if (frameState != RENDERER_STOPPED) {
                stopFrameListening();
            }

            surfaceTexture.setOnFrameAvailableListener(this);
            CameraController.getInstance().startPreviewTexture(surfaceTexture, previewWidth, previewHeight);
        }
        frameState = RENDERER_RECORDING;
    }

    @Override
    public void setCameraRotation(int rotation, boolean animation) {
    }

    /**
     * Starts a sweep: frameSignaled is cleared and the start time recorded before the callback is
     * set, so the first progress report and the later file name both use this sweep.
     */
    public void startCapture() {
        frameSignaled = false;
        captureStartTime = System.currentTimeMillis();
        captureState = RECORDING_UP;
        panoramaView.onStartCapture();
        cameraController.setCallback(new PanoramaCapture.ProgressCallback() {
            @Override
            public void onProgress(boolean finished, float progressHorizontal, float progressVertical, float deltaHorizontal, float deltaVertical) {
                // Deltas are fractions of the field of view; with a 60 degree horizontal field a
                // delta of 2.7 gives 162 degrees, which reaches the 160 limit and ends the sweep.
                float extendedDeltaHorizontal = deltaHorizontal * horizontalFovDeg;
                float extendedDeltaVertical = deltaVertical * verticalFovDeg;
                if (finished || Math.abs(extendedDeltaHorizontal) >= MAX_CAPTURE_ANGLE_HORIZONTAL || Math.abs(extendedDeltaVertical) >= MAX_CAPTURE_ANGLE_VERTICAL) {
                    finishCapture(false);
                } else {
                    progressHorizontal *= horizontalFovDeg;
                    progressVertical *= verticalFovDeg;
                    // Progress values are converted to degrees the same way before the UI update;
                    // the final argument is passed through unchanged.
                    panoramaView.updateCaptureProgress(progressHorizontal, progressVertical, extendedDeltaHorizontal, extendedDeltaVertical, 2.5f);
                }
            }
        });
        panoramaView.setMaxCaptureProgress(MAX_CAPTURE_ANGLE_HORIZONTAL);
        captureOrientation = smoothedOrientation;
        keepScreenOn();
        panoramaView.setProgressOrientation(CameraController.getInstance().getOrientation());
    }

    /**
     * Writes the JPEG with its EXIF data into the shared save directory and returns the full path,
     * which saveCapturedPhoto then passes to the gallery notification and thumbnail.
     */
    public String writeJpegFile(byte[] data, ExifInfo exif, String title) {
        String path = StorageDirs.getSaveDirectory().concat(File.separator).concat(title);
        StorageUtil.writeFile(path, data, exif);
        return path;
    }

    @Override
    public void setZoom(float value) {

    }

    @Override
    public void onDragEnd() {
        activity.getGalleryBtn().setVisibility(View.VISIBLE);
        activity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
    }

    @Override
    public void onDragStart() {
        activity.getGalleryBtn().setVisibility(View.INVISIBLE);
        activity.getCameraSwitchBtn().setVisibility(View.INVISIBLE);
    }

    @Override
    public void close() {
        // Sets paused before the teardown in onClosed.
        stopCapture();
        onClosed();
    }

    /**
     * Does nothing while the camera reports busy. Otherwise it aborts a running sweep without a
     * mosaic, closes the camera, releases the renderer under the lock and cancels any save task.
     */
    @Override
    public void onClosed() {
        if (CameraController.getInstance().isBusy()) {
            return;
        }
        if (captureState == RECORDING_UP) {
            finishCapture(true);
            resetPanoramaUI();
        }
        resetCaptureState();
        synchronized (rendererLock) {
            surfaceTexture = null;
            if (renderer != null) {
                renderer.release();
                renderer = null;
            }
        }
        stopPreviewIfIdle();
        if (saveTask != null) {
            saveTask.cancel(true);
            saveTask = null;
        }
        allowScreenOff();
        System.gc();
    }

    @Override
    public CameraFilter getCurrentFilter() {
        return activity.getCameraFilterFactory().getCurrentFilter();
    }

    @Override
    public CameraViewLayoutInfo getLayoutInfo() {
        return null;
    }

    /**
     * Only a camera-ready callback sets resumePending, so calls before the camera is ready do
     * nothing.
     */
    @Override
    public void resumeIfPending() {
        if (!resumePending) return;
        startPreview();
    }

    @Override
    public void takePicture() {
        onShutter();
    }

    /**
     * Returns null when the engine reports status -2, and an invalid FrameData for status -1,
     * missing data, a non-positive size or a stream error. Otherwise it encodes the NV21 buffer as
     * a quality 100 JPEG.
     */
    public FrameData readFrameAsJpeg(boolean stopping) {
        int status = cameraController.getFrameStatus(stopping);
        if (status == -2) {
            return null;
        }
        if (status == -1) {
            return new FrameData();
        }
        byte[] yuv = cameraController.getFrameData();
        if (yuv == null) {
            return new FrameData();
        }
        // The last 8 bytes hold the mosaic width and height as big-endian ints.
        int metadataStart = yuv.length - 8;
        // The top byte needs no mask because shifting it left by 24 drops its sign-extended bits;
        // for example bytes 0, 0, 3 and 192 give 3 * 256 + 192 = 960.
        int w = (yuv[metadataStart] << 24) + ((yuv[metadataStart + 1] & 0xFF) << 16) + ((yuv[metadataStart + 2] & 0xFF) << 8) + (yuv[metadataStart + 3] & 0xFF);
        int h = (yuv[metadataStart + 4] << 24) + ((yuv[metadataStart + 5] & 0xFF) << 16) + ((yuv[metadataStart + 6] & 0xFF) << 8) + (yuv[metadataStart + 7] & 0xFF);
        if (w <= 0 || h <= 0) {
            return new FrameData();
        }
        YuvImage yuvImage = new YuvImage(yuv, ImageFormat.NV21, w, h, null);
        ByteArrayOutputStream jpegOutputStream = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, w, h), 100, jpegOutputStream);
        try {
            jpegOutputStream.close();
        } catch (Exception e) {
            return new FrameData();
        }
        return new FrameData(jpegOutputStream.toByteArray(), w, h);
    }

    @Override
    public void startSleep() {
        AndroidUtil.start(activity, SleepActivity.class);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onOpened() {
        captureState = RECORDING_DOWM;
        // Selects camera id "0" before the permission check starts the session; stopCapture later
        // selects the id stored in preferences again.
        CameraController.getInstance().selectCamera("0");
        checkPermissionAndStart();
    }

    @Override
    public void setPreviewBounds(int left, int top, int right, int bottom) {
        textureWidth = right - left;
        textureHeight = bottom - top;
    }

    @Override
    public void switchCamera() {

    }

    @Override
    public void requestFrameSignal() {
        // A signal is sent only while running with a texture in place; it shortens the progress
        // loop's wait and sets frameSignaled.
        if (paused || surfaceTexture == null) {
            return;
        }
        signalFrameReady();
    }

    /**
     * The bitmap is captured before the view is hidden. onBlurHidden restores the alpha.
     */
    @Override
    public void runWhenReady(Runnable action, boolean animateAlpha) {
        TextureView view = panoramaView.getTextureView();
        // The bitmap is read on the calling thread while the view is still drawn; the blur handoff
        // runs on a worker afterwards.
        Bitmap blurBitmap = view.getBitmap();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                Matrix matrix = new Matrix();
                view.getTransform(matrix);
                activity.setBlurBitmap(blurBitmap, (FrameLayout.LayoutParams) view.getLayoutParams(), matrix);
            }
        });
        view.setAlpha(0.0f);
        if (null != action) {
            action.run();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Pressing back mid-capture discards it without saving and consumes the key, and back is
        // also consumed while processing.
        if (captureState == RECORDING_UP) {
            captureState = RECORDING_DOWM;
            panoramaView.onStopCapture();
            cameraController.setCallback(null);
            resetPanoramaUI();
            keepScreenOnWithTimeout();
            return true;
        }

        return processing;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture1) {
        activity.runOnUiThread(frameUpdater);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Unknown orientation readings are ignored so the last snapped value stays in force.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN)
            return;
        smoothedOrientation = CameraUtils.getNearestOrientation(orientation, smoothedOrientation);
        int displayRotate = CameraUtils.getDisplayRotation(activity) % 360;
        // The stored rotation is the snapped device orientation plus the display rotation; it is
        // not reduced modulo 360.
        int rotation = smoothedOrientation + displayRotate;
        if (displayRotation != rotation) {
            displayRotation = rotation;
        }
    }

    @Override
    public void lockFocus() {

    }

    /**
     * Polls save progress about every 50 ms for as long as processing is true, and posts each
     * value to the UI thread. signalFrameReady can end a wait early; an interrupt ends the loop by
     * throwing.
     */
    public void startProgressReporting() {
        panoramaView.resetSavingProgress();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                while (processing) {
                    int progress = cameraController.getSaveProgress(true, frameSignaled);
                    try {
                        synchronized (progressLock) {
                            progressLock.wait(50L);
                        }
                    } catch (InterruptedException e) {
                        throw new RuntimeException("Panorama reportProgress failed", e);
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            panoramaView.updateSavingProgress(progress);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBlurHidden() {
        panoramaView.getTextureView().setAlpha(1.0f);
    }

    @Override
    public void openCamera() {
        paused = false;
    }

    @Override
    public void stopCapture() {
        // Sets paused before anything else so the frame Runnable, shutter and restart paths stop
        // at once, then restores the camera id stored in preferences.
        paused = true;
        CameraController.getInstance().selectCamera(CameraPreferences.getInstance().getCameraId());
    }

    /**
     * Final save: the worker reads the stopping mosaic while holding the wake lock and releases it
     * even if the read throws. A null result dismisses, an invalid frame posts MSG_ERROR, and a
     * valid one is saved before dismissing.
     */
    public void startSaving() {
        runInBackground(new Thread() {
            @Override
            public void run() {
                int n = MSG_DISMISS_DIALOG;
                wakeLock.acquire();
                FrameData frame;
                try {
                    frame = readFrameAsJpeg(true);
                } finally {
                    wakeLock.release();
                }
                if (frame == null) {
                    mainHandler.sendEmptyMessage(n);
                    return;
                }
                if (frame.valid) {
                    // The value passed as orientation is the snapped orientation taken when the
                    // sweep started, not the current one.
                    n = getCaptureOrientation();
                    saveCapturedPhoto(frame.jpegData, frame.width, frame.height, n);
                    mainHandler.sendMessage(mainHandler.obtainMessage(MSG_DISMISS_DIALOG));
                } else {
                    mainHandler.sendEmptyMessage(MSG_ERROR);
                }
            }
        });
        // Started after the worker so that processing, set by runInBackground, is already true
        // when the loop first checks it.
        startProgressReporting();
    }

    @Override
    public CameraMode getCameraMode() {
        return CameraMode.PANORAMA;
    }

    @Override
    public void updateLevelSpirit(float pitch, float roll) {

    }

    @Override
    public void onShutter() {
        // The shutter is ignored while paused, during a background read, or before a surface
        // texture exists; otherwise it toggles between starting and finishing a sweep.
        if (!paused && !processing && surfaceTexture != null) {
            switch (captureState) {
                case RECORDING_DOWM:
                    ShutterSoundPlayer.getInstance().playVideoStartOrStop(true);
                    startCapture();
                    break;
                case RECORDING_UP:
                    ShutterSoundPlayer.getInstance().playVideoStartOrStop(false);
                    finishCapture(false);
                    break;
            }
        }
    }

    @Override
    public void applySettings(SettingChangedValues values) {

    }

    /**
     * Result of a mosaic read: the no-argument form marks failure with valid false and no data,
     * the three-argument form holds a JPEG with its pixel size.
     */
    private class FrameData {
        public final byte[] jpegData;
        public final int width;
        public final int height;
        public final boolean valid;

        public FrameData() {
            jpegData = null;
            width = 0;
            height = 0;
            valid = false;
        }

        public FrameData(byte[] jpeg, int width, int height) {
            jpegData = jpeg;
            this.width = width;
            this.height = height;
            valid = true;
        }
    }
}
