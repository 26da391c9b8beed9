/*
 * Drives the short-video camera mode by routing camera events, shutter, zoom, settings and
 * lifecycle calls to ShortVideoUI, PhotoCameraView and the CameraController singleton. onShutter
 * debounces taps and checks storage and audio permission, then stops a running recording, starts a
 * countdown, or calls startRecording. Preview changes that need covering first take a frame with
 * takeShot: runWhenReady blurs it before running work such as a camera switch, and
 * applyPreviewSize blurs it while restarting at a new ratio.
 */
package com.prisario.cameratab.module.shortvideo;

import android.graphics.Rect;
import android.hardware.camera2.params.Face;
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
import com.lb.library.dialog.CommenMaterialDialog;

import filter.CameraFilter;

import app.camera.CameraEventListener;
import app.camera.CameraController;
import app.camera.CameraUtils;
import app.camera.CameraStateListener;

import app.camera.capture.CameraPreferences;
import app.camera.capture.ExposureTimeParser;
import app.camera.capture.ShutterSoundPlayer;
import app.camera.capture.StorageUtil;

public class ShortVideoModule implements CameraModule, CameraStateListener, ZoomSeekBar.ZoomListener, CameraOverlayView.OverlayListener {
    /**
     * Package-private so the shot callbacks and tasks in this package can reach the activity and
     * the UI.
     */
    CameraActivity activity;
    ShortVideoUI ui;
    /**
     * Time of the last accepted shutter tap. It starts at 0, so the first tap always passes the
     * 500 ms check.
     */
    private long lastRecordTime;
    /**
     * Holds the latest delayed start; it is never cleared after running, so stopCapture may remove
     * a task that has already run, which has no effect.
     */
    private Runnable pendingRecordTask;
    /**
     * Cached straighten preference, read in the constructor and refreshed when settings report
     * straightenChanged.
     */
    private boolean straighten;

    public ShortVideoModule(CameraActivity cameraActivity, ViewGroup viewGroup) {
        this.activity = cameraActivity;
        this.straighten = CameraPreferences.getInstance().isStraighten();
        this.ui = new ShortVideoUI(cameraActivity, this, viewGroup);

        // The listener forwards face parameters and detected faces straight to the UI and routes
        // focus events to the UI thread; picture and preview-frame events are ignored.
        CameraController.getInstance().setCameraEventListener(new CameraEventListener() {
            @Override
            public void onFaceParameterChanged(boolean mirror, Rect activeArray, int sensorOrientation) {
                ui.onFaceParameterChanged(mirror, activeArray, sensorOrientation);
            }

            @Override
            public void onFocusChanged(boolean start) {
                // notifyFinishFocus is called for both focus start and focus end, since the start
                // flag is not checked.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ui.notifyFinishFocus();
                    }
                });

            }

            @Override
            public void onFacesDetected(Face[] faces) {
                ui.onFaceDetect(faces);

            }

            @Override
            public void onPictureTaken() {

            }

            @Override
            public void onPreviewFrame(byte[] data, int width, int height) {

            }
        });
    }

    @Override
    public void onCountDownStopped() {

    }

    @Override
    public void setCameraRotation(int rotation, boolean animation) {
        this.ui.uiRotate(rotation, animation);
    }

    /**
     * Recording state is read from the camera view's isVideoStarting and is not kept in this
     * class.
     */
    public boolean isRecording() {
        return ui.getCameraView().isVideoStarting();
    }

    /**
     * When the torch button is shown, the torch state saved for this camera id is restored before
     * its exposure controls are set up.
     */
    public void applyExposure(String cameraId) {
        if (this.ui.isTorchBtnShown()) {
            String torchState = CameraPreferences.getInstance().getTorchState(cameraId);
            CameraController.getInstance().setFlashMode(torchState, true);
        }
        this.ui.setUpExposure(cameraId);
    }

    /**
     * Takes a frame first. ResolutionShotCallback then blurs it and restarts the preview at the
     * size CameraUtils.getOptimalPreviewSize picks from sizes, with resolution used as the aspect
     * ratio.
     */
    public void applyPreviewSize(Size[] sizes, float resolution) {
        PhotoCameraView cameraView = ui.getCameraView();
        cameraView.takeShot(new ResolutionShotCallback(this, cameraView, resolution, sizes));
    }

    /**
     * The sound plays at once and the record starts 80 ms later on the view's queue.
     * pendingRecordTask keeps the latest runnable so stopCapture can remove it before it fires.
     */
    public void startRecording(final PhotoCameraView cameraView, final boolean cancelCountDown) {
        ShutterSoundPlayer.getInstance().playVideoStartOrStop(true);
        this.pendingRecordTask = new Runnable() {
            @Override
            public void run() {
                // True both when the countdown ends and when the shutter is tapped during a
                // countdown, so the countdown UI is cleared as recording begins.
                if (cancelCountDown) {
                    ui.cancelCountDown();
                }
                // Recording UI and the shutter progress animation appear only if the view reports
                // that the record started.
                if (cameraView.startRecord()) {
                    ShutterSoundPlayer.getInstance().pause();
                    ui.showRecordUi();
                    activity.getShutterBtn().startProgressAnimator();
                }
            }
        };

        cameraView.postDelayed(pendingRecordTask, 80);
    }

    /**
     * The stop sound and hiding the recording UI come before asking the view to stop.
     */
    public void stopRecording(PhotoCameraView cameraView) {
        ShutterSoundPlayer.getInstance().playVideoStartOrStop(false);
        ui.hideRecordUi();
        cameraView.stopRecord();
    }

    @Override
    public void setZoom(float zoom) {
        float newZoom = CameraController.getInstance().scaleZoom(zoom);
        float maxZoom = CameraController.getInstance().getCapabilities().getMaxZoom(CameraController.getInstance().getCameraId());
        // Maps zoom from the range 1 to max onto progress 0 to 100. For example, with max 8 and
        // zoom 4.5, (3.5 / 7) * 100 gives 50.
        this.ui.zoomSeekBar.setProgress((int) ((newZoom - 1.0f) / (maxZoom - 1.0f) * 100.0f));
        // The label rounds to one decimal, so 2.46 shows as 2.5x.
        this.ui.mZoomTextView.setText((Math.round(newZoom * 10.0f) / 10.0f) + "x");
    }

    @Override
    public void onDragEnd() {
        // Reschedules the seek bar's delayed callbacks 2500 ms out, undoing the removeCallbacks
        // done in onDragStart.
        this.ui.zoomSeekBar.postCallbacks(2500);
        boolean isRecording = isRecording();
        // Restores what onDragStart hid. When idle, that is the activity's gallery, switch and
        // module controls; while recording, it is the shoot button and, if its tag is true, the
        // resume/pause button.
        if (!isRecording) {
            this.activity.getGalleryBtn().setVisibility(View.VISIBLE);
            this.activity.getCameraSwitchBtn().setAlpha(1.0f);
            this.activity.getModulePicker().setAlpha(1.0f);
        } else {
            ui.mShootBtn.setVisibility(View.VISIBLE);
            if (ui.mResumePauseBtn != null && (boolean) ui.mResumePauseBtn.getTag()) {
                ui.mResumePauseBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDragStart() {
        // Pending seek-bar callbacks are cancelled before the bar is shown, so an earlier delayed
        // callback cannot act on it during the drag.
        this.ui.zoomSeekBar.removeCallbacks();
        this.ui.zoomSeekBar.setVisibility(View.VISIBLE);
        this.ui.mExposureWrap.setVisibility(View.INVISIBLE);
        boolean isRecording = isRecording();
        // Controls that would overlap the seek bar are hidden, chosen by whether a recording is
        // running.
        if (!isRecording) {
            this.activity.getGalleryBtn().setVisibility(View.INVISIBLE);
            this.activity.getCameraSwitchBtn().setAlpha(0.0f);
            this.activity.getModulePicker().setAlpha(0.0f);
        } else {
            ui.mShootBtn.setVisibility(View.INVISIBLE);
            if (ui.mResumePauseBtn != null) {
                ui.mResumePauseBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void close() {
        // Countdown, a pending start and any recording are stopped first, before the camera
        // closes. onClosed then pauses the preview and the UI.
        this.stopCapture();
        CameraController.getInstance().closeCamera();
        this.onClosed();

    }

    @Override
    public void onClosed() {
        // Only the preview is stopped and the UI paused here; the camera itself is closed by
        // close.
        CameraController.getInstance().stopPreview();
        this.ui.onPause();

    }

    @Override
    public CameraFilter getCurrentFilter() {
        return this.ui.getCurrentFilter();
    }

    @Override
    public CameraViewLayoutInfo getLayoutInfo() {
        // Built from the preview's current FrameLayout params and passed in the order topMargin,
        // gravity, height, width.
        FrameLayout.LayoutParams layoutParams = this.ui.getPreviewLayoutParams();
        return new CameraViewLayoutInfo(layoutParams.topMargin, layoutParams.gravity, layoutParams.height, layoutParams.width);
    }

    @Override
    public void onZoomProgressChanged(ZoomSeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the zoom, so progress set by setZoom does not feed back into the
        // controller.
        if (fromUser) {
            // Inverse of setZoom's mapping: progress 50 with max zoom 8 gives 1 + 0.5 * 7 = 4.5.
            float zoom = 1.0f + ((((float) progress) / 100.0f) * (((float) CameraController.getInstance().getCapabilities().getMaxZoom(CameraController.getInstance().getCameraId())) - 1.0f));
            float zoomScale = CameraController.getInstance().setZoom(zoom);
            // The label shows the value setZoom returns, rounded to one decimal.
            this.ui.mZoomTextView.setText((Math.round(zoomScale * 10.0f) / 10.0f) + "x");
        }
    }

    @Override
    public void takePicture() {
        // The shutter action here toggles recording through onShutter rather than taking a
        // photo.
        this.onShutter();

    }

    @Override
    public void startSleep() {
        // The sleep screen is not opened while recording.
        if (!isRecording()) {
            AndroidUtil.start(this.activity, SleepActivity.class);
            this.activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onOpened() {
        // The zoom label resets to 1.0x each time the camera opens.
        ui.mZoomTextView.setText("1.0x");
    }

    @Override
    public void onCountDownFinished() {
        // The countdown's end starts recording on the current view and clears the countdown UI.
        startRecording(ui.getCameraView(), true);
    }

    @Override
    public void switchCamera() {
        PhotoCameraView cameraView = ui.getCameraView();

        // Nothing happens while the view reports it is stopped, so no frame is taken and the blur
        // is not shown.
        if (cameraView.isStop()) {
            return;
        }

        // The switch runs after the blurred frame is shown, on ThreadUtil's executor because
        // toHandler is true. Control setup for the new camera id goes back to the UI thread, and
        // the view, hidden by BlurDoneTask, is shown again 300 ms later.
        runWhenReady(new Runnable() {
            @Override
            public void run() {
                CameraController.getInstance().switchCamera();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ui.initControlView(CameraController.getInstance().getCameraId());
                    }
                });
                cameraView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cameraView.setAlpha(1f);
                    }
                }, 300);
            }
        }, true);
    }

    @Override
    public void onZoomSeekStart(ZoomSeekBar seekBar) {
        // Same seek-bar preparation as onDragStart, without touching the other controls.
        ui.zoomSeekBar.removeCallbacks();
        ui.zoomSeekBar.setVisibility(View.VISIBLE);
        ui.mExposureWrap.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onReady() {
        String id = CameraController.getInstance().getCameraId();
        // the camera's size for the stored ratio, as the ratio's restart in initControlView takes it
        ui.getCameraView().initCamera(CameraUtils.getOptimalSize(CameraController.getInstance().getCapabilities()
                .getPictureSizes(id), CameraPreferences.getInstance().getShortVideoResolution(id)));
    }

    @Override
    public void runWhenReady(Runnable runnable, boolean toHandler) {
        // Takes a frame and passes runnable to BlurShotCallback, which blurs the frame and hides
        // the view before running it.
        PhotoCameraView cameraView = ui.getCameraView();
        cameraView.takeShot(new BlurShotCallback(this, runnable, cameraView, toHandler));
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed in this order: open popup, running countdown, running recording,
        // visible filter list. Returning false lets the activity handle it.
        if (ui.dismissPopup()) {
            return true;
        } else if (!ui.isCountDownFinish()) {
            ui.cancelCountDown();
            return true;
        } else {
            PhotoCameraView cameraView = ui.getCameraView();
            if (cameraView.isVideoStarting()) {
                this.stopRecording(cameraView);
                return true;
            } else if (ui.isFilterRecyclerViewVisible()) {
                ui.popupFilter();
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // An orientation of -1 is passed on with straightening forced off.
        if (orientation == -1) {
            ui.onOrientationChanged(orientation, false, false);
        } else {
            ui.onOrientationChanged(orientation, straighten, false);
        }
    }

    @Override
    public void lockFocus() {
        ui.dismissTips();
    }

    @Override
    public void onBlurHidden() {
        // Called when the blur overlay goes away, so the view hidden by BlurDoneTask or
        // ResolutionTask is shown again.
        ui.getCameraView().setAlpha(1f);
    }

    @Override
    public void openCamera() {
        // Voice control is turned off in this mode before the camera opens.
        VoiceController.getInstance().setEnabled(false);
        ui.getCameraView().openCamera();
    }

    @Override
    public void stopCapture() {
        // Order matters: the countdown is cancelled, then the delayed start is removed so it
        // cannot begin a recording afterwards, and only then is a running recording stopped.
        if (!this.ui.isCountDownFinish()) {
            this.ui.cancelCountDown();
        }
        PhotoCameraView cameraView = ui.getCameraView();
        if (this.pendingRecordTask != null) {
            cameraView.removeCallbacks(this.pendingRecordTask);
        }

        if (cameraView.isVideoStarting()) {
            stopRecording(cameraView);
        }
    }

    @Override
    public void onError(String error) {
        this.applyExposure(error);

    }

    @Override
    public void onZoomSeekStop(ZoomSeekBar zoomSeekBar) {
        // Reschedules the seek bar's delayed callbacks 2500 ms out, as onDragEnd does.
        ui.zoomSeekBar.postCallbacks(2500);

    }

    @Override
    public CameraMode getCameraMode() {
        return CameraMode.SHORT_VIDEO;
    }

    @Override
    public void updateLevelSpirit(float pitch, float roll) {
        this.ui.updateLevelSpirit(pitch, roll);
    }

    @Override
    public void onShutter() {
        // Ignore repeated taps within half a second
        if (Math.abs(this.lastRecordTime - System.currentTimeMillis()) < 500) {
            return;
        }
        long availableSpace = StorageUtil.getAvailableSpace();
        final CameraActivity cameraActivity = this.activity;
        // Recording is refused when StorageUtil.getAvailableSpace reports 50000000 or less.
        if (availableSpace <= 50000000) {
            ToastUtil.show(cameraActivity, R.string.camera_not_enough_space_for_video);
            return;
        }
        // Without RECORD_AUDIO, a permission request with code 1 and an explaining dialog is shown
        // and the tap does nothing else. lastRecordTime is not updated, so the next tap is not
        // debounced.
        if (!com.lb.library.permission.PermissionHelper.hasPermissions(cameraActivity, "android.permission.RECORD_AUDIO")) {
            final CommenMaterialDialog.Builder builder = ExposureTimeParser.createPermissionDialog(cameraActivity);
            builder.message = cameraActivity.getString(R.string.m_permissions_audio_ask);
            com.lb.library.permission.PermissionHelper.requestPermissions(
                    new com.lb.library.permission.PermissionRequest.Builder(cameraActivity, 1, "android.permission.RECORD_AUDIO").setDialogParams(builder).build());
            return;
        }

        // The debounce time is set only after the storage and permission checks pass.
        this.lastRecordTime = System.currentTimeMillis();
        final PhotoCameraView cameraView = ui.getCameraView();
        // A tap during a countdown starts recording at once and cancels the countdown.
        if (!ui.isCountDownFinish()) {
            this.startRecording(cameraView, true);
            return;
        }
        if (cameraView.isVideoStarting()) {
            this.stopRecording(cameraView);
            return;
        }
        // A timer value above 0 starts a countdown that ends in onCountDownFinished; 0 or less
        // starts recording at once.
        int videoDelayTime = CameraPreferences.getInstance().getTimerValue();
        if (videoDelayTime > 0) {
            this.ui.startCountDown(videoDelayTime);
        } else {
            this.startRecording(cameraView, false);
        }
    }

    @Override
    public void applySettings(SettingChangedValues settingChangedValues) {
        // Each flag is checked on its own, so several changes apply in one call.
        if (settingChangedValues.gridLinesChanged) {
            this.ui.updateGridLine();
        }

        if (settingChangedValues.noiseReduction) {
            this.ui.onFaceDetect((Face[]) null);
        }

        if (settingChangedValues.cameraReductionChanged) {
            this.ui.updateFilter();
        }

        if (settingChangedValues.straightenChanged) {
            this.straighten = CameraPreferences.getInstance().isStraighten();
            // The new setting is reapplied at the activity's last orientation, so it shows without
            // waiting for an orientation change.
            this.ui.onOrientationChanged(this.activity.getLastOrientation(), this.straighten, false);
        }

        if (settingChangedValues.resolutionChanged) {
            String deviceId = CameraController.getInstance().getCameraId();
            // A resolution change restarts the preview from the current camera's video sizes,
            // while onReady sizes the view from picture sizes.
            this.applyPreviewSize(CameraController.getInstance().getCapabilities().getVideoSizes(deviceId),
                    CameraPreferences.getInstance().getShortVideoResolution(deviceId));
        }

        if (settingChangedValues.vignetteChanged) {
            this.ui.updateVignette();
        }

        if (settingChangedValues.blurChanged) {
            this.ui.updateBlur();
        }
    }
}
