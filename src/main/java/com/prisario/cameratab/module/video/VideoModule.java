/*
 * Drives video mode on the shared CameraController. It forwards camera events to VideoUI and turns
 * shutter presses into countdowns, recording starts and stops. Finished clips are saved on a
 * worker thread. Resolution changes and camera switches first grab a preview frame from the camera
 * view, so a blurred still covers the view while the preview restarts; the runnables in this
 * package carry that frame between the UI and worker threads. The flag recording and the stamp
 * lastRecordAttempt gate onShutter, and straighten caches a preference that applySettings reloads.
 */
package com.prisario.cameratab.module.video;

import android.Manifest;
import android.graphics.Rect;
import android.hardware.camera2.params.Face;
import android.os.Build;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SleepActivity;
import com.prisario.cameratab.control.VoiceController;
import com.prisario.cameratab.entity.CameraViewLayoutInfo;
import com.prisario.cameratab.entity.SettingChangedValues;
import com.prisario.cameratab.module.CameraModule;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.PhotoCameraView;
import com.lb.library.ToastUtil;
import com.prisario.cameratab.views.ZoomSeekBar;
import com.lb.library.AndroidUtil;
import com.lb.library.MainHandler;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.PermissionHelper;

import app.camera.CameraCapabilities;
import app.camera.CameraController;
import app.camera.CameraEventListener;
import app.camera.CameraStateListener;

import filter.CameraFilter;

import app.camera.capture.CameraPreferences;
import app.camera.capture.ExposureTimeParser;
import app.camera.capture.PhotoSaver;
import app.camera.capture.ShutterSoundPlayer;
import app.camera.capture.StorageUtil;
import app.camera.capture.ThreadUtil;

/**
 * Controller for video mode. The flag recording keeps presses out of onShutter for a short
 * window after a start, and while a stopped clip is being saved.
 */
public class VideoModule implements CameraModule, CameraStateListener, ZoomSeekBar.ZoomListener, CameraOverlayView.OverlayListener {
    /**
     * Cached straighten preference; onOrientationChanged reads it, and applySettings reloads it
     * when the setting changes.
     */
    private boolean straighten;
    /**
     * volatile because it is cleared from the main handler and from a worker thread in
     * stopRecordingAndSave, and read in onShutter.
     */
    private volatile boolean recording;
    /**
     * Time of the last press that passed the storage and permission checks. onShutter drops any
     * press within 1000 ms of it.
     */
    private long lastRecordAttempt;
    /**
     * Package-visible so the shot listeners and their runnables can reach the activity and
     * VideoUI.
     */
    CameraActivity activity;
    VideoUI videoUi;

    public VideoModule(final CameraActivity activity, ViewGroup root) {
        this.activity = activity;
        this.straighten = CameraPreferences.getInstance().isStraighten();
        // VideoUI is created before the event listener is registered, since the listener methods
        // forward to it.
        videoUi = new VideoUI(activity, this, root);
        CameraController.getInstance().setCameraEventListener(new CameraEventListener() {
            @Override
            public void onPictureTaken() {

            }

            @Override
            public void onFaceParameterChanged(boolean mirror, Rect activeArray, int sensorOrientation) {
                videoUi.onFaceParameterChanged(mirror, activeArray, sensorOrientation);
            }

            // Focus results are posted to the UI thread before VideoUI is touched; face events are
            // forwarded on whatever thread delivers them.
            @Override
            public void onFocusChanged(final boolean successfully) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoUi.notifyFinishFocus();
                    }
                });
            }

            @Override
            public void onFacesDetected(Face[] faces) {
                videoUi.onFaceDetect(faces);
            }

            @Override
            public void onPreviewFrame(byte[] data, int imageWidth, int imageHeight) {

            }
        });
    }

    /**
     * Updates the resolution icon, picks the ratio and takes a preview shot. PreviewShotListener
     * then resizes the preview to that ratio and restarts it at pictureSize.
     */
    private void applyResolution(Size pictureSize) {
        videoUi.setupResolutionBtnIcon(pictureSize);
        final String id = CameraController.getInstance().getCameraId();
        CameraCapabilities capabilities = CameraController.getInstance().getCapabilities();
        // above 1088 px the ratio is taken from a 16:9 picture size, if there is one
        if (pictureSize.getHeight() > 1088) {
            for (Size item : capabilities.getPictureSizes(id)) {
                // Exact float comparison works for true 16:9 sizes: 1920/1080 and 16/9 round to
                // the same float. A size such as 1440x1080 is skipped. The first match wins; with
                // none, the original size stays.
                float ratio = (float) item.getWidth() / item.getHeight();
                if (ratio == 16.f / 9) {
                    pictureSize = item;
                    break;
                }
            }
        }
        // For example 1280x720 gives 1.78, which VideoUI.setupResolution and the blur layout
        // receive as the zoom ratio.
        final float ratio = (float) pictureSize.getWidth() / pictureSize.getHeight();
        PhotoCameraView view = videoUi.getCameraView();
        view.takeShot(new PreviewShotListener(this, view, ratio, pictureSize));
    }

    @Override
    public void setCameraRotation(int rotation, boolean animated) {
        videoUi.uiRotate(rotation, animated);
    }

    /**
     * Torch state is reapplied only while the torch button is shown; exposure controls are set up
     * either way.
     */
    public void applyExposure(String cameraId) {
        if (videoUi.isTorchBtnShown()) {
            String state = CameraPreferences.getInstance().getTorchState(cameraId);
            CameraController.getInstance().setFlashMode(state, true);
        }
        videoUi.setUpExposure(cameraId);
    }

    public void startRecording() {
        // Set before the engine starts. For the next 500 ms, onShutter ignores presses, so a
        // double tap cannot stop the clip at once.
        recording = true;
        ShutterSoundPlayer.getInstance().playVideoStartOrStop(true);
        CameraController.getInstance().startRecording(false, System.currentTimeMillis());
        videoUi.showRecordUi();
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                recording = false;
            }
        }, 500);
    }

    /**
     * The duration is read from VideoUI before the engine stops. The path returned by
     * stopRecording is both saved and loaded as the thumbnail.
     */
    public void stopRecordingAndSave() {
        recording = true;
        ShutterSoundPlayer.getInstance().playVideoStartOrStop(false);
        videoUi.hideRecordUi();
        final long duration = videoUi.getVideoRecorderDuration();
        final String path = CameraController.getInstance().stopRecording(true);
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Saved dimensions come from the video-size preference of the current camera, not
                // from the recorded file.
                Size size = CameraPreferences.getInstance().getVideoSize(CameraController.getInstance().getCameraId());
                PhotoSaver.saveAndNotify(activity, path, 3,
                        size.getWidth(), size.getHeight(), duration, System.currentTimeMillis(), 0);
                activity.loadThumb(path);
                // Cleared only after saveAndNotify and loadThumb return, so the gate covers the
                // whole save.
                recording = false;
            }
        });
    }

    @Override
    public void setZoom(float zoom) {
        float value = CameraController.getInstance().scaleZoom(zoom);
        // Maps a zoom of 1..max zoom onto 0..100. With max zoom 8 and zoom 4.5: (3.5 / 7)
        // * 100 = 50.
        int seekValue = (int) (((value - 1) / (CameraController.getInstance().getCapabilities().getMaxZoom(CameraController.getInstance().getCameraId()) - 1)) * 100);
        videoUi.zoomSeekBar.setProgress(seekValue);
        videoUi.mZoomTextView.setText(Math.round(value * 10.0f) / 10.0f + "x");
    }

    @Override
    public void onDragEnd() {
        // Reschedules the zoom bar's delayed callbacks 2500 ms out; onDragStart removes them.
        videoUi.zoomSeekBar.postCallbacks(2500);
        boolean inRecordMode = CameraController.getInstance().isRecording();
        // The gallery button shows only when idle; the shutter and pause buttons only while
        // recording.
        if (!inRecordMode) {
            activity.getGalleryBtn().setVisibility(View.VISIBLE);
        }
        if (inRecordMode) {
            videoUi.mShootBtn.setVisibility(View.VISIBLE);
        }
        if (inRecordMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (videoUi.mResumePauseBtn != null) {
                videoUi.mResumePauseBtn.setVisibility(View.VISIBLE);
            }
        }
        activity.getCameraSwitchBtn().setAlpha(1f);
        activity.getModulePicker().setAlpha(1f);
    }

    /**
     * Mirrors onDragEnd: hides what onDragEnd shows and makes the switch and mode controls
     * transparent while the zoom bar is dragged.
     */
    @Override
    public void onDragStart() {
        videoUi.zoomSeekBar.removeCallbacks();
        videoUi.zoomSeekBar.setVisibility(View.VISIBLE);
        videoUi.mExposureWrap.setVisibility(View.INVISIBLE);
        boolean inRecordMode = CameraController.getInstance().isRecording();
        if (!inRecordMode) {
            activity.getGalleryBtn().setVisibility(View.INVISIBLE);
        }
        if (inRecordMode) {
            videoUi.mShootBtn.setVisibility(View.INVISIBLE);
        }
        activity.getCameraSwitchBtn().setAlpha(0f);
        activity.getModulePicker().setAlpha(0f);
        if (inRecordMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (videoUi.mResumePauseBtn != null) {
                videoUi.mResumePauseBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * stopCapture saves any running clip before the camera closes; onClosed then calls closeCamera
     * a second time.
     */
    @Override
    public void close() {
        stopCapture();
        CameraController.getInstance().closeCamera();
        onClosed();
    }

    @Override
    public void onClosed() {
        CameraController.getInstance().closeCamera();
    }

    @Override
    public CameraFilter getCurrentFilter() {
        return activity.getCameraFilterFactory().getCurrentFilter();
    }

    @Override
    public CameraViewLayoutInfo getLayoutInfo() {
        FrameLayout.LayoutParams layoutParams = videoUi.getPreviewLayoutParams();
        return new CameraViewLayoutInfo(layoutParams.topMargin, layoutParams.gravity, layoutParams.height, layoutParams.width);
    }

    /**
     * Inverse of the mapping in setZoom: progress 50 with max zoom 8 gives 50/100*7+1 = 4.5. The
     * label shows the value the controller returns, rounded to one decimal. Only changes made by
     * the user reach the controller.
     */
    @Override
    public void onZoomProgressChanged(ZoomSeekBar zoomSeekBar, int progress, boolean byUser) {
        if (byUser) {
            float ratio = progress / 100.0f * (CameraController.getInstance().getCapabilities().getMaxZoom(CameraController.getInstance().getCameraId()) - 1) + 1;
            ratio = CameraController.getInstance().setZoom(ratio);
            videoUi.mZoomTextView.setText(Math.round(ratio * 10.0f) / 10.0f + "x");
        }
    }

    @Override
    public void takePicture() {
        // In video mode a shutter press goes through onShutter, which starts or stops recording.
        onShutter();
    }

    /**
     * The sleep screen opens only when no clip is recording; the zero transitions make it appear
     * without animation.
     */
    @Override
    public void startSleep() {
        if (!CameraController.getInstance().isRecording()) {
            AndroidUtil.start(activity, SleepActivity.class);
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onOpened() {
        videoUi.mZoomTextView.setText("1.0x");
    }

    /**
     * Reached once the countdown started in onShutter runs out, so recording starts without
     * another pass through onShutter's checks.
     */
    @Override
    public void onCountDownFinished() {
        videoUi.cancelCountDown();
        startRecording();
    }

    /**
     * Switches only when the view is running and the next camera has a stored video size. A frame
     * is grabbed first so the blur covers the view. With runImmediate true, FinishShotRunnable
     * calls the switch directly after hiding the view.
     */
    @Override
    public void switchCamera() {
        final PhotoCameraView view = videoUi.getCameraView();
        Size size = CameraPreferences.getInstance().getVideoSize(CameraController.getInstance().getNextCameraId());
        if (!view.isStop() && size != null) {
            runWhenReady(new Runnable() {
                @Override
                public void run() {
                    CameraController.getInstance().switchCamera();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Controls are rebuilt for the new camera id on the UI thread.
                            videoUi.initControlView(CameraController.getInstance().getCameraId());
                        }
                    });
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Shown again after 300 ms, the same delay ApplyShotRunnable uses
                            // after a resolution change.
                            view.setAlpha(1f);
                        }
                    }, 300);
                }
            }, true);
        }
    }

    @Override
    public void onZoomSeekStart(ZoomSeekBar zoomSeekBar) {
        videoUi.zoomSeekBar.removeCallbacks();
        videoUi.zoomSeekBar.setVisibility(View.VISIBLE);
        videoUi.mExposureWrap.setVisibility(View.INVISIBLE);
    }

    /**
     * Initialises the view with the stored video size for the current camera.
     */
    @Override
    public void onReady() {
        videoUi.getCameraView().initCamera(CameraPreferences.getInstance().getVideoSize(CameraController.getInstance().getCameraId()));
    }

    /**
     * The callback does not run at once. It runs only after the view delivers a frame and
     * ProcessShotRunnable has set the blur from it; a null callback while the activity is resumed
     * never gets that far.
     */
    @Override
    public void runWhenReady(final Runnable callback, final boolean runImmediate) {
        PhotoCameraView view = videoUi.getCameraView();
        view.takeShot(new PhotoShotListener(this, callback, view, runImmediate));
    }

    /**
     * Back is consumed by the first of these that applies: dismissing a popup, cancelling a
     * countdown, or stopping and saving a recording. Otherwise it returns false.
     */
    @Override
    public boolean onBackPressed() {
        if (videoUi.dismissPopup()) {
            return true;
        }
        if (!videoUi.isCountDownFinish()) {
            videoUi.cancelCountDown();
            return true;
        }
        if (CameraController.getInstance().isRecording()) {
            stopRecordingAndSave();
            return true;
        }
        return false;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // For -1 straightening is always off, whatever the setting.
        if (orientation == -1) {
            videoUi.onOrientationChanged(orientation, false, false);
        } else {
            videoUi.onOrientationChanged(orientation, straighten, false);
        }
    }

    @Override
    public void lockFocus() {
    }

    @Override
    public void onBlurHidden() {
        videoUi.getCameraView().setAlpha(1f);
    }

    @Override
    public void openCamera() {
        VoiceController.getInstance().setEnabled(false);
        videoUi.getCameraView().openCamera();
    }

    /**
     * Cancels a pending countdown and saves any running clip; close calls it before shutting the
     * camera.
     */
    @Override
    public void stopCapture() {
        if (!videoUi.isCountDownFinish()) {
            videoUi.cancelCountDown();
        }
        if (CameraController.getInstance().isRecording()) {
            stopRecordingAndSave();
        }
    }

    /**
     * The received value is passed to applyExposure as a camera id, so torch and exposure are
     * reapplied for it.
     */
    @Override
    public void onError(String value) {
        applyExposure(value);
    }

    @Override
    public void onZoomSeekStop(ZoomSeekBar zoomSeekBar) {
        videoUi.zoomSeekBar.postCallbacks(2500);
    }

    @Override
    public void updateLevelSpirit(float pitch, float roll) {
        videoUi.updateLevelSpirit(pitch, roll);
    }

    /**
     * Checks run in order: the 1000 ms debounce, free space, then audio permission. Only a press
     * that passes all three updates lastRecordAttempt, so failed presses do not delay the next
     * try.
     */
    @Override
    public void onShutter() {
        // Math.abs also blocks a stamp that lies ahead of the clock, for example one 400 ms in the
        // future.
        if (Math.abs(lastRecordAttempt - System.currentTimeMillis()) < 1000) {
            return;
        }
        // about 50 MB of free space is required to record
        if (StorageUtil.getAvailableSpace() <= 50000000) {
            ToastUtil.show(activity, R.string.camera_not_enough_space_for_video);
            return;
        }
        if (!PermissionHelper.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
            CommenMaterialDialog.Builder builder = ExposureTimeParser.createPermissionDialog(activity);
            builder.message = activity.getString(R.string.m_permissions_audio_ask);
            PermissionHelper.requestPermissions(new PermissionRequest.Builder(activity, 1, Manifest.permission.RECORD_AUDIO)
                    .setDialogParams(builder).build());
            // The press ends here; recording needs a new press after the permission is granted.
            return;
        }
        lastRecordAttempt = System.currentTimeMillis();
        // Checked after the stamp is set, so a press dropped here still starts a new 1000 ms
        // window.
        if (recording) {
            return;
        }
        // A press during a countdown cancels it and falls through to startRecording, so recording
        // starts at once.
        if (!videoUi.isCountDownFinish()) {
            videoUi.cancelCountDown();
        } else {
            if (CameraController.getInstance().isRecording()) {
                stopRecordingAndSave();
                return;
            }
            // A timer value above zero starts a countdown, and onCountDownFinished starts the
            // recording later; 0 records at once.
            int value = CameraPreferences.getInstance().getTimerValue();
            if (value > 0) {
                videoUi.startCountDown(value);
                return;
            }
        }
        startRecording();
    }

    /**
     * Each flag is checked on its own, so settings changed together are all applied, in this
     * order.
     */
    @Override
    public void applySettings(SettingChangedValues values) {
        if (values.videoSizeChanged) {
            Size size = CameraPreferences.getInstance().getVideoSize(CameraController.getInstance().getCameraId());
            videoUi.setupResolutionBtnIcon(size);
            // Only the layout is resized here; resolutionChanged also grabs a frame for the blur
            // through applyResolution.
            videoUi.setupResolution((float) size.getWidth() / size.getHeight());
        }
        if (values.gridLinesChanged) {
            videoUi.updateGridLine();
        }
        // When noiseReduction is set, onFaceDetect receives null faces.
        if (values.noiseReduction) {
            videoUi.onFaceDetect(null);
        }
        if (values.straightenChanged) {
            this.straighten = CameraPreferences.getInstance().isStraighten();
            // Applies the new value at the last known orientation instead of waiting for the next
            // orientation event.
            videoUi.onOrientationChanged(activity.getLastOrientation(), straighten, false);
        }
        if (values.resolutionChanged) {
            applyResolution(CameraPreferences.getInstance().getVideoSize(CameraController.getInstance().getCameraId()));
        }
    }

    @Override
    public void onCountDownStopped() {
    }

    @Override
    public CameraMode getCameraMode() {
        return CameraMode.VIDEO;
    }
}
