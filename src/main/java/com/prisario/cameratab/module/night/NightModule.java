/*
 * Drives the night camera mode by linking a NightUI to the shared CameraController singleton.
 * Camera events (faces, focus, capture start, preview frames) are passed on to the UI and the
 * activity, and zoom bar, ISO, exposure, shutter and settings changes become controller calls.
 * Manual ISO and exposure are kept in two fields and pushed to the controller through
 * applyCaptureSettings whenever either one changes; switching camera clears both. Camera switches
 * and resolution changes first grab the current frame through takeShot. The shot callbacks turn
 * that frame into a blur bitmap that the activity shows while the preview view is hidden at alpha
 * 0, then show the preview again.
 */
package com.prisario.cameratab.module.night;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.camera2.params.Face;
import android.util.Size;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SleepActivity;
import com.prisario.cameratab.control.VoiceController;
import com.prisario.cameratab.entity.CameraViewLayoutInfo;
import com.prisario.cameratab.entity.SavePictureData;
import com.prisario.cameratab.entity.SettingChangedValues;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.module.CameraModule;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.ZoomSeekBar;
import com.prisario.cameratab.views.base.MagicBaseView;
import com.lb.library.AndroidUtil;

import java.nio.IntBuffer;

import app.camera.CameraCapabilities;
import app.camera.CameraController;
import app.camera.CameraEventListener;
import app.camera.CameraStateListener;
import app.camera.CameraUtils;

import app.camera.capture.CameraPreferences;
import app.camera.capture.ThreadUtil;

import filter.CameraFilter;

public class NightModule implements CameraModule, CameraOverlayView.OverlayListener, ZoomSeekBar.ZoomListener, CameraStateListener {
    // 防止短时间内连续拍照
    private long mLastCaptureTime;

    // ui 界面
    NightUI nightUI;

    // 拍照界面
    CameraActivity activity;

    // 启用的模式
    private boolean straighten;
    private boolean autoLevel;
    private String isoValue;
    private Float exposureSeconds;

    /**
     * Reads straighten and auto level from preferences once here; afterwards only applySettings
     * refreshes them. The listener registered below connects controller events to nightUI and the
     * activity for as long as this module is in use.
     */
    public NightModule(final CameraActivity activity, ViewGroup parent) {
        this.activity = activity;
        autoLevel = CameraPreferences.getInstance().isAutoLevel();
        straighten = CameraPreferences.getInstance().isStraighten();
        nightUI = new NightUI(activity, this, parent);
        CameraController.getInstance().setCameraEventListener(new CameraEventListener() {

            @Override
            public void onFaceParameterChanged(boolean mirror, Rect activeArray, int sensorOrientation) {
                nightUI.onFaceParameterChanged(mirror, activeArray, sensorOrientation);
            }

            @Override
            public void onFocusChanged(boolean isFocusing) {
                // Posts to the UI thread and ignores isFocusing, so every focus change, whether
                // starting or ending, calls notifyFinishFocus.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        nightUI.notifyFinishFocus();
                    }
                });
            }

            @Override
            public void onFacesDetected(Face[] faces) {
                nightUI.onFaceDetect(faces);
            }

            @Override
            public void onPictureTaken() {
                activity.onCaptureStarted(nightUI.getPreviewLayout());
            }

            @Override
            public void onPreviewFrame(byte[] data, int width, int height) {
                MagicBaseView cameraView = nightUI.getCameraView();
                // Each preview frame the controller delivers is saved as a picture through the
                // activity, together with the view's current blur centre, blur radius, vignette
                // and auto level clip data.
                SavePictureData savePictureData = new SavePictureData(width, height, false, cameraView.getCenterX(), cameraView.getCenterY(),
                        cameraView.getBlurRadius(), cameraView.getVignetteProgress(), -1, nightUI.getOverlayView().getAutoLevelClipData(false));
                activity.savePicture(data, savePictureData, null);
            }
        });
    }

    private void applyCaptureSettings() {
        // -1 stands for no ISO: a null or non-numeric isoValue makes parseInt throw, the exception
        // is swallowed and iso stays -1.
        int iso = -1;
        try {
            iso = Integer.parseInt(isoValue);
        } catch (Exception ignored) {
        }
        // ISO 与曝光时间都未设置时恢复自动曝光，否则曝光时间由秒换算为纳秒
        if (iso < 0 && exposureSeconds == null) {
            CameraController.getInstance().setAutoExposure();
        } else {
            // Example: exposureSeconds 0.5 gives 500000000 ns. With only ISO set, 0 is passed as
            // the exposure time; with only exposure set, iso stays -1.
            CameraController.getInstance().setManualExposure(iso, exposureSeconds == null ? 0 : (long) (1000000000 * exposureSeconds));
        }
    }

    @Override
    public void setCameraRotation(int rotation, boolean animation) {
        nightUI.uiRotate(rotation, animation);
    }

    /**
     * Sends the stored isoValue and exposureSeconds fields to the controller again; onError routes
     * here.
     */
    public void reapplyIso(String isoValue) {
        applyCaptureSettings();
    }

    /**
     * Grabs the current preview frame and passes it to FilterShotCallback, which rebuilds the
     * preview for the new aspect ratio. For example, a 4000x3000 picture size gives a ratio of
     * 1.333.
     */
    public void takePictureWithSize(Size pictureSize, final String cameraId) {
        final CameraCapabilities cameraCapabilities = CameraController.getInstance().getCapabilities();
        final float ratio = (float) pictureSize.getWidth() / pictureSize.getHeight();
        final PhotoCameraView photoCameraView = nightUI.getCameraView();
        photoCameraView.takeShot(new FilterShotCallback(this, photoCameraView, ratio, cameraCapabilities, cameraId, pictureSize));
    }

    void setExposureTime(Float exposureTime) {
        // Each setter stores its own value and then reapplies both, so changing exposure keeps the
        // ISO already chosen and the reverse.
        this.exposureSeconds = exposureTime;
        applyCaptureSettings();
    }

    void setIsoValue(String isoValue) {
        this.isoValue = isoValue;
        applyCaptureSettings();
    }

    @Override
    public void setZoom(float zoom) {
        float scaledZoom = CameraController.getInstance().scaleZoom(zoom);
        // Maps the zoom ratio linearly from 1..maxZoom onto 0..100. Example: max zoom 5, zoom 3
        // gives (3-1)/(5-1)*100 = 50.
        int value = (int) ((scaledZoom - 1) / (CameraController.getInstance().getCapabilities().getMaxZoom(CameraController.getInstance().getCameraId()) - 1) * 100);
        nightUI.zoomSeekBar.setProgress(value);
        // The label shows one decimal place: 2.46 gives round(24.6)=25, then 25/10f = 2.5x.
        nightUI.mZoomTextView.setText(Math.round(scaledZoom * 10) / 10f + "x");
    }

    @Override
    public void onDragEnd() {
        // Re-arms the zoom bar's delayed callback at 2500 ms. onDragStart and onZoomSeekStart
        // remove it and keep the bar visible.
        nightUI.zoomSeekBar.postCallbacks(2500);
        nightUI.mIsoBtn.setAlpha(1f);
        nightUI.mExposureBtn.setAlpha(1f);
        activity.getGalleryBtn().setVisibility(View.VISIBLE);
        activity.getCameraSwitchBtn().setAlpha(1);
        activity.getModulePicker().setAlpha(1);
    }

    @Override
    public void onDragStart() {
        // While dragging, the ISO and exposure buttons and the activity's switch and picker are
        // made transparent; onDragEnd restores them. The gallery button uses INVISIBLE, so it
        // keeps its layout space.
        nightUI.zoomSeekBar.removeCallbacks();
        nightUI.zoomSeekBar.setVisibility(View.VISIBLE);
        nightUI.mIsoBtn.setAlpha(0f);
        nightUI.mExposureBtn.setAlpha(0f);
        nightUI.hideSelectView();
        activity.getGalleryBtn().setVisibility(View.INVISIBLE);
        activity.getCameraSwitchBtn().setAlpha(0);
        activity.getModulePicker().setAlpha(0);
    }

    @Override
    public void close() {
        // Stops voice listening and any countdown before closing the camera, then onClosed stops
        // the preview and hides the select view.
        stopCapture();
        CameraController.getInstance().closeCamera();
        onClosed();
    }

    @Override
    public void onClosed() {
        CameraController.getInstance().stopPreview();
        nightUI.hideSelectView();
    }

    @Override
    public CameraFilter getCurrentFilter() {
        return activity.getCameraFilterFactory().getCurrentFilter();
    }

    @Override
    public CameraViewLayoutInfo getLayoutInfo() {
        // Copies the preview's current margin, gravity and size into a CameraViewLayoutInfo.
        FrameLayout.LayoutParams layoutParams = nightUI.getPreviewLayoutParams();
        return new CameraViewLayoutInfo(layoutParams.topMargin, layoutParams.gravity, layoutParams.height, layoutParams.width);
    }

    @Override
    public void onZoomProgressChanged(ZoomSeekBar zoomSeekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Inverse of the mapping in setZoom: progress 50 with max zoom 5 gives 0.5*4+1 =
            // 3.0. Only user moves reach the camera, so setProgress from setZoom does not loop
            // back here.
            float zoom = ((float) progress / 100f) * (CameraController.getInstance().getCapabilities().getMaxZoom(CameraController.getInstance().getCameraId()) - 1) + 1;
            float appliedZoom = CameraController.getInstance().setZoom(zoom);
            // Shows the zoom returned by the controller, which may differ from the requested
            // value.
            nightUI.mZoomTextView.setText(Math.round(appliedZoom * 10) / 10f + "x");
        }
    }

    @Override
    public void takePicture() {
        onShutter();
    }

    @Override
    public void startSleep() {
        AndroidUtil.start(activity, SleepActivity.class);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onOpened() {
        nightUI.mZoomTextView.setText("1.0x");
        // When voice control is allowed, both shutter buttons switch to voice mode and listening
        // starts on a background thread; otherwise both show the plain photo mode.
        if (CameraPreferences.getInstance().canVoiceControl(activity)) {
            activity.getShutterBtn().setMode(ShutterButton.ShutterMode.VOICE_PHOTO);
            activity.getShutterBtn().startVoiceAnimator();
            activity.getFloatingShutterBtn().setMode(ShutterButton.ShutterMode.VOICE_PHOTO);
            activity.getFloatingShutterBtn().startVoiceAnimator();
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    VoiceController.getInstance().startListening(new VoiceController.VoiceCommandListener() {
                        @Override
                        public void onCommand() {
                            // A voice command fires onShutter only when no capture is already
                            // running, so commands heard mid-capture are dropped.
                            if (!CameraController.getInstance().isCapturing()) {
                                onShutter();
                            }
                        }
                    });
                }
            });
        } else {
            activity.getShutterBtn().setMode(ShutterButton.ShutterMode.PHOTO);
            activity.getFloatingShutterBtn().setMode(ShutterButton.ShutterMode.PHOTO);
        }
    }

    @Override
    public void onCountDownFinished() {
        // The countdown is cleared before the shot so the UI is no longer in countdown state when
        // the picture is taken.
        nightUI.cancelCountDown();
        CameraController.getInstance().takePicture();
    }

    @Override
    public void switchCamera() {
        final PhotoCameraView cameraView = nightUI.getCameraView();
        // The switch only happens when the camera view is running and the next camera has a stored
        // photo size; otherwise the call does nothing.
        Size size = CameraPreferences.getInstance().getPhotoSize(CameraController.getInstance().getNextCameraId(), false);
        if (!cameraView.isStop() && size != null) {
            // Manual ISO and exposure are cleared and not carried over to the other camera.
            exposureSeconds = null;
            isoValue = null;
            // runWhenReady first captures a frame for the blur cover. Because runInBackground is
            // true, the switch runs off the UI thread, so control view setup is posted back to the
            // UI thread and the hidden preview is shown again 300 ms later.
            runWhenReady(new Runnable() {
                @Override
                public void run() {
                    CameraController.getInstance().switchCamera();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            nightUI.initControlView(CameraController.getInstance().getCameraId());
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
            nightUI.hideSelectView();
        }
    }

    @Override
    public void onZoomSeekStart(ZoomSeekBar zoomSeekBar) {
        nightUI.zoomSeekBar.removeCallbacks();
        nightUI.zoomSeekBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReady() {
        // Flash is forced off every time the camera becomes ready in this mode, before the view
        // initialises the camera.
        CameraController.getInstance().setFlashMode("FLASH_VALUE_OFF", true);
        nightUI.getCameraView().initCamera();
    }

    @Override
    public void runWhenReady(Runnable runnable, boolean runInBackground) {
        PhotoCameraView photoCameraView = nightUI.getCameraView();
        // The runnable runs only after the current frame has been captured and turned into a blur
        // cover.
        photoCameraView.takeShot(new BlurShotCallback(this, runnable, photoCameraView, runInBackground));
    }

    @Override
    public boolean onBackPressed() {
        // Back presses are handled in priority order: popup, then select view, then a running
        // countdown. Returning false lets the caller handle back.
        if (nightUI.dismissPopup()) {
            return true;
        }
        if (nightUI.hideSelectView()) {
            return true;
        }
        if (!nightUI.isCountDownFinish()) {
            nightUI.cancelCountDown();
            return true;
        }
        return false;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // With an unknown orientation, straighten and auto level are both turned off, whatever the
        // settings say.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            nightUI.onOrientationChanged(orientation, false, false);
        } else {
            nightUI.onOrientationChanged(orientation, straighten, autoLevel);
        }
    }

    @Override
    public void lockFocus() {
    }

    @Override
    public void onBlurHidden() {
        // Shows the preview view again after the blur cover is removed.
        nightUI.getCameraView().setAlpha(1);
    }

    @Override
    public void openCamera() {
       nightUI.getCameraView().openCamera();
    }

    @Override
    public void stopCapture() {
        // Voice listening is stopped only under the same preference check that started it in
        // onOpened.
        if (CameraPreferences.getInstance().canVoiceControl(activity)) {
            VoiceController.getInstance().stopListening();
            activity.getShutterBtn().stopVoiceAnimator();
            activity.getFloatingShutterBtn().stopVoiceAnimator();
        }
        if (!nightUI.isCountDownFinish()) {
            nightUI.cancelCountDown();
        }
    }

    @Override
    public void onError(String pictureIso) {
        // The ISO string passed in is not read; the stored fields are reapplied instead.
        reapplyIso(pictureIso);
    }

    @Override
    public void onZoomSeekStop(ZoomSeekBar zoomSeekBar) {
        nightUI.zoomSeekBar.postCallbacks(2500);
    }

    @Override
    public CameraMode getCameraMode() {
        return CameraMode.NIGHT;
    }

    @Override
    public void updateLevelSpirit(float pitch, float roll) {
        nightUI.updateLevelSpirit(pitch, roll);
    }

    @Override
    public void onShutter() {
        // Debounce: presses within 500 ms of the last accepted one are ignored. A press at t=1000
        // followed by one at t=1300 gives 300 < 500, so the second returns early. Math.abs also
        // covers the clock moving backwards.
        if (Math.abs(mLastCaptureTime - System.currentTimeMillis()) < 500) {
            return;
        }
        mLastCaptureTime = System.currentTimeMillis();
        int timerValue = CameraPreferences.getInstance().getTimerValue();
        // With a timer set, the first press starts the countdown. A press during a running
        // countdown cancels it and falls through to take the picture at once.
        if (timerValue > 0) {
            if (nightUI.isCountDownFinish()) {
                nightUI.startCountDown(timerValue);
                return;
            } else {
                nightUI.cancelCountDown();
            }
        }
        CameraController.getInstance().takePicture();
    }

    @Override
    public void applySettings(SettingChangedValues values) {
        // Each flag is checked on its own, so one call can apply several changes.
        if (values.photoSizeChanged) {
            Size largest = CameraPreferences.getInstance().getPhotoSize(CameraController.getInstance().getCameraId(), false);
            // The preview is resized to the photo aspect ratio; for example 4000x3000 gives 1.333.
            nightUI.setupResolution((float) largest.getWidth() / largest.getHeight());
        }
        if (values.gridLinesChanged) {
            nightUI.updateGridLine();
        }
        if (values.noiseReduction) {
            // Passes null faces to the UI's face handler when the noise reduction flag is set.
            nightUI.onFaceDetect(null);
        }
        if (values.straightenChanged) {
            straighten = CameraPreferences.getInstance().isStraighten();
            // Orientation handling is reapplied at once with the activity's last orientation, so
            // the new setting shows without waiting for the next sensor event.
            nightUI.onOrientationChanged(activity.getLastOrientation(), straighten, autoLevel);
        }
        if (values.autoLevelChanged) {
            autoLevel = CameraPreferences.getInstance().isAutoLevel();
            nightUI.onOrientationChanged(activity.getLastOrientation(), straighten, autoLevel);
        }
        if (values.resolutionChanged) {
            String cameraId = CameraController.getInstance().getCameraId();
            Size pictureSize = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
            // A resolution change reruns the frame capture and preview rebuild through
            // takePictureWithSize.
            takePictureWithSize(pictureSize, cameraId);
        }
        if (values.floatingShutterButtonChanged) {
            nightUI.onFloatingShutterButtonChanged();
        }
        if (values.vignetteChanged) {
            nightUI.updateVignette();
        }
        if (values.blurChanged) {
            nightUI.updateBlur();
        }
    }

    @Override
    public void onCountDownStopped() {
        // Releases the voice controller when the countdown stops.
        VoiceController.getInstance().release();
    }

    /**
     * Turns the frame from takeShot into a bitmap on a background thread and hands it to the
     * activity as a blur cover. Then, on the UI thread, it hides the preview and runs the pending
     * action.
     */
    class BlurShotCallback implements PhotoCameraView.PhotoCaptureCallback {
        private final Runnable onDone;
        private final PhotoCameraView photoCameraView;
        private final boolean runInBackground;
        private final NightModule module;

        BlurShotCallback(NightModule module, Runnable runnable, PhotoCameraView photoCameraView, boolean runInBackground) {
            this.module = module;
            this.onDone = runnable;
            this.photoCameraView = photoCameraView;
            this.runInBackground = runInBackground;
        }

        @Override
        public void onFrameCaptured(IntBuffer buffer, int width, int height) {
            // Work starts only if there is an action to run or the activity is not resumed; a null
            // action while resumed does nothing.
            if (onDone != null || !module.activity.isResume()) {
                ThreadUtil.execute(new BlurBitmapTask(this, width, height, buffer));
            }
        }

        class BlurBitmapTask implements Runnable {
            private final BlurShotCallback callback;
            private final int width;
            private final int height;
            private final IntBuffer buffer;

            BlurBitmapTask(BlurShotCallback callback, int width, int height, IntBuffer buffer) {
                this.callback = callback;
                this.width = width;
                this.height = height;
                this.buffer = buffer;
            }

            @Override
            public void run() {
                // The buffer is read as ARGB_8888 pixels of width x height. If the copy or
                // setBlurBitmap throws, the error is swallowed, but AfterBlurTask is still posted,
                // so the action runs even without a blur cover.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                try {
                    bitmap.copyPixelsFromBuffer(buffer);
                    callback.module.activity.setBlurBitmap(bitmap, callback.module.nightUI.getPreviewLayoutParams(), true);
                } catch (Exception ignored) {
                }
                callback.module.activity.runOnUiThread(new AfterBlurTask(this));
            }

            class AfterBlurTask implements Runnable {
                private final BlurBitmapTask task;

                AfterBlurTask(BlurBitmapTask task) {
                    this.task = task;
                }

                @Override
                public void run() {
                    // Hiding the preview lets the blur bitmap show. onDone then runs on a
                    // background thread or directly here on the UI thread, depending on
                    // runInBackground.
                    task.callback.photoCameraView.setAlpha(0);
                    Runnable runnable = task.callback.onDone;
                    if (runnable != null) {
                        if (task.callback.runInBackground) {
                            ThreadUtil.execute(runnable);
                        } else {
                            runnable.run();
                        }
                    }
                }
            }
        }
    }

    /**
     * Carries the requested picture size and ratio for a resolution change: it covers the preview
     * with a blur of the last frame, restarts the preview at the new size and restores the view.
     */
    class FilterShotCallback implements PhotoCameraView.PhotoCaptureCallback {
        private final NightModule module;
        private final PhotoCameraView cameraView;
        private final float ratio;
        private final CameraCapabilities cameraCapabilities;
        private final String cameraId;
        private final Size pictureSize;

        FilterShotCallback(NightModule module, PhotoCameraView cameraView, float ratio, CameraCapabilities cameraCapabilities, String cameraId, Size pictureSize) {
            this.module = module;
            this.cameraView = cameraView;
            this.ratio = ratio;
            this.cameraCapabilities = cameraCapabilities;
            this.cameraId = cameraId;
            this.pictureSize = pictureSize;
        }

        @Override
        public void onFrameCaptured(IntBuffer buffer, int width, int height) {
            // All preview rebuilding happens on the UI thread.
            module.activity.runOnUiThread(new FilterApplyTask(this, width, height, buffer));
        }

        class FilterApplyTask implements Runnable {

            private final FilterShotCallback shot;
            private final int width;
            private final int height;
            private final IntBuffer buffer;

            FilterApplyTask(FilterShotCallback shot, int width, int height, IntBuffer buffer) {
                this.shot = shot;
                this.width = width;
                this.height = height;
                this.buffer = buffer;
            }

            @Override
            public void run() {
                // The blur cover is built only when the preview is still visible; if another step
                // already hid it, the existing cover is kept.
                if (shot.cameraView.getAlpha() != 0) {
                    shot.cameraView.setAlpha(0);
                    ThreadUtil.execute(new BlurApplyTask(this));
                }
                shot.module.nightUI.setupResolution(shot.ratio);
                // The preview is stopped before it is restarted with the new preview and picture
                // sizes.
                CameraController.getInstance().stopPreview();
                // The preview size is chosen from the camera's picture sizes to fit the target
                // ratio.
                Size previewSize = CameraUtils.getOptimalPreviewSize(shot.cameraCapabilities.getPictureSizes(shot.cameraId), shot.ratio);
                CameraController.getInstance().startPreview(previewSize.getWidth(), previewSize.getHeight(), shot.pictureSize.getWidth(), shot.pictureSize.getHeight());
                shot.cameraView.postDelayed(new FilterRestoreTask(this), 300);
            }

            class BlurApplyTask implements Runnable {

                private final FilterApplyTask task;

                BlurApplyTask(FilterApplyTask task) {
                    this.task = task;
                }

                @Override
                public void run() {
                    // Layout params are built from the new ratio, so the blur matches the resized
                    // preview rather than the old one.
                    Bitmap bitmap = Bitmap.createBitmap(task.width, task.height, Bitmap.Config.ARGB_8888);
                    try {
                        bitmap.copyPixelsFromBuffer(task.buffer);
                        task.shot.module.activity.setBlurBitmap(bitmap, CameraUtils.createPreviewLayoutParams(task.shot.ratio, task.shot.module.activity), true);
                    } catch (Exception ignored) {
                    }
                }
            }

            class FilterRestoreTask implements Runnable {

                private final FilterApplyTask task;

                FilterRestoreTask(FilterApplyTask task) {
                    this.task = task;
                }

                @Override
                public void run() {
                    // Reapplies the filter group to the rebuilt preview, then shows it; this runs
                    // 300 ms after the preview restart.
                    task.shot.cameraView.updateGroupFilter();
                    task.shot.cameraView.setAlpha(1);
                }
            }
        }
    }
}
