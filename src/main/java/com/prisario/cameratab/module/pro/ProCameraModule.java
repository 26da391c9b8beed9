/*
 * Drives the manual (pro) photo mode: holds the user's exposure, ISO, EV, focus and white-balance
 * choices, pushes them to the shared CameraController, and routes shutter, timer, voice, drag,
 * orientation and settings events to ProUI. Camera events arrive through a listener set in the
 * constructor and are forwarded to ProUI. Camera switches and resolution changes first take a
 * preview snapshot through ShotCallback or ResolutionShotCallback, so a blurred frame covers the
 * view while the camera is reconfigured. The manual values live only in this object and are
 * cleared by resetManualSettings or switchCamera.
 */
package com.prisario.cameratab.module.pro;

import static android.hardware.camera2.CameraMetadata.CONTROL_AWB_MODE_AUTO;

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
import com.prisario.cameratab.module.CameraModule;
import com.prisario.cameratab.module.CameraMode;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.base.MagicBaseView;
import com.lb.library.AndroidUtil;

import app.camera.CameraCapabilities;
import app.camera.CameraEventListener;
import app.camera.CameraController;
import app.camera.CameraStateListener;

import filter.CameraFilter;

import app.camera.capture.CameraPreferences;
import app.camera.capture.ThreadUtil;

public class ProCameraModule implements CameraModule, CameraOverlayView.OverlayListener, CameraStateListener {

    /**
     * Package-private so the snapshot helper classes can reach the activity and the UI.
     */
    CameraActivity activity;
    ProUI proUi;
    /**
     * Time in ms of the last accepted shutter press, used by onShutter to drop repeats.
     */
    private long lastShotTime;
    private boolean autoLevel;
    private boolean straighten;

    /**
     * Exposure time in seconds; null means not set manually.
     */
    private Float exposureTime;
    /**
     * ISO as text; a null, non-numeric or negative value counts as unset in applyExposure.
     */
    private String isoValue;
    /**
     * 0 means applyManualSettings sends no compensation.
     */
    private int evCompensation;
    /**
     * Null means auto focus; cleared when a focus run succeeds.
     */
    private Float focusDistance;
    private int whiteBalanceMode = CONTROL_AWB_MODE_AUTO;

    public ProCameraModule(CameraActivity activity, ViewGroup parent) {
        this.activity = activity;
        autoLevel = CameraPreferences.getInstance().isAutoLevel();
        straighten = CameraPreferences.getInstance().isStraighten();
        this.proUi = new ProUI(activity, this, parent);
        // Registers the module's handling of camera events on the shared controller; only the
        // focus and preview-frame callbacks hop to the UI thread here.
        CameraController.getInstance().setCameraEventListener(new CameraEventListener() {
            @Override
            public void onFacesDetected(Face[] faces) {
                proUi.onFaceDetect(faces);
            }

            @Override
            public void onFaceParameterChanged(boolean mirror, Rect activeArray, int sensorOrientation) {
                proUi.onFaceParameterChanged(mirror, activeArray, sensorOrientation);
            }

            @Override
            public void onFocusChanged(boolean success) {
                // A successful focus drops any manual distance, so hasManualSettings and
                // applyManualSettings treat focus as auto again.
                if (success) {
                    //清除之前聚焦距离
                    focusDistance = null;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        proUi.notifyFinishFocus();
                    }
                });
            }

            @Override
            public void onPictureTaken() {
                activity.onCaptureStarted(proUi.getPreviewLayout());
            }

            @Override
            public void onPreviewFrame(byte[] data, int width, int height) {
                // frontFlash is called with false on the UI thread, while the picture data below
                // is built on the calling thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        proUi.frontFlash(false, CameraController.getInstance().getCameraId(), activity.isDim());
                    }
                });
                MagicBaseView cameraView = proUi.getCameraView();
                // Bundles the frame size with the view's current centre, blur radius, vignette,
                // colour temperature and auto-level clip data, so the saved picture carries them.
                SavePictureData pictureData = new SavePictureData(width, height, false, cameraView.getCenterX(), cameraView.getCenterY(), cameraView.getBlurRadius(), cameraView.getVignetteProgress(), cameraView.getColorTemperatureProgress(), proUi.getOverlayView().getAutoLevelClipData(false));
                activity.savePicture(data, pictureData, null);
            }
        });
    }

    /**
     * Takes the picture, first waiting 150 ms on the root view when frontFlash(true, ...) returns
     * true; otherwise it takes it at once.
     */
    private void captureWithFlash() {
        if (proUi.frontFlash(true, CameraController.getInstance().getCameraId(), activity.isDim())) {
            proUi.getRootView().postDelayed(new Runnable() {
                public void run() {
                    CameraController.getInstance().takePicture();
                }
            }, 150);
        } else {
            CameraController.getInstance().takePicture();
        }
    }

    @Override
    public void setCameraRotation(int rotation, boolean animation) {
        this.proUi.uiRotate(rotation, animation);
    }

    /**
     * True when any manual value differs from its default: auto white balance, null focus, null
     * exposure time, null ISO and zero EV.
     */
    public boolean hasManualSettings() {
        return whiteBalanceMode != CONTROL_AWB_MODE_AUTO || focusDistance != null || exposureTime != null || isoValue != null || evCompensation != 0;
    }

    /**
     * Reapplies the stored manual values to the controller, sending EV, focus and white balance
     * only when they differ from their defaults, then calls proUi.setUpExposure for the given
     * camera id.
     */
    public void applyManualSettings(String cameraId) {
        applyExposure();
        if (evCompensation != 0) {
            CameraController.getInstance().setExposureCompensation(evCompensation);
        }
        if (focusDistance != null) {
            CameraController.getInstance().setFocusDistance(focusDistance);
        }
        if (whiteBalanceMode != CONTROL_AWB_MODE_AUTO) {
            CameraController.getInstance().setWhiteBalance(whiteBalanceMode);
        }
        proUi.setUpExposure(cameraId);
    }

    private void applyExposure() {
        // -1 remains when isoValue is null or not a number, because parseInt throws and the
        // exception is swallowed; e.g. "200" gives 200 and null gives -1.
        int iso = -1;
        try {
            iso = Integer.parseInt(isoValue);
        } catch (Exception e) {
        }
        // With only one value set, the other is sent as -1 ISO or 0 ns; e.g. an exposureTime of
        // 0.5 gives 500,000,000 ns.
        if (iso >= 0 || exposureTime != null) {
            // exposure time is given in seconds, the camera expects nanoseconds
            CameraController.getInstance().setManualExposure(iso, exposureTime == null ? 0L : (long) (1000000000f * exposureTime));
            return;
        }

        // With neither value set, exposure goes back to automatic. Cameras with a flash also get
        // their saved flash state reapplied.
        String currentCameraId = CameraController.getInstance().getCameraId();
        if (CameraController.getInstance().getCapabilities().isFlashSupported(currentCameraId))
            CameraController.getInstance().setFlashMode(CameraPreferences.getInstance().getFlashState(currentCameraId), false);
        CameraController.getInstance().setAutoExposure();
    }

    /**
     * Starts a resolution change. The ratio is width over height, so 4000x3000 gives 1.333, and
     * the work continues in ResolutionShotCallback once a snapshot frame arrives.
     */
    public void captureWithResolution(Size targetSize, final String cameraId) {
        final CameraCapabilities capabilities = CameraController.getInstance().getCapabilities();
        final float newRatio = targetSize.getWidth() / (float) targetSize.getHeight();
        final PhotoCameraView cameraView = proUi.getCameraView();
        cameraView.takeShot(new ResolutionShotCallback(this, cameraView, newRatio, capabilities, cameraId, targetSize));
    }

    /**
     * Clears the stored values only; unlike the setters, it sends nothing to the controller.
     */
    public void resetManualSettings() {
        this.exposureTime = null;
        this.isoValue = null;
        this.evCompensation = 0;
        this.focusDistance = null;
        this.whiteBalanceMode = CONTROL_AWB_MODE_AUTO;
    }

    /**
     * mode is the camera white-balance mode. colorTemperature goes only to the preview view's
     * colour temperature.
     */
    public void setWhiteBalance(int mode, int colorTemperature) {
        this.whiteBalanceMode = mode;
        proUi.getCameraView().setColorTemperature(colorTemperature);
        CameraController.getInstance().setWhiteBalance(mode);
    }

    /**
     * Stored and sent right away, including 0.
     */
    public void setEvCompensation(int value) {
        this.evCompensation = value;
        CameraController.getInstance().setExposureCompensation(evCompensation);
    }

    /**
     * Both this setter and setIsoValue rerun applyExposure, which picks manual or auto exposure
     * depending on whether ISO or time is still set.
     */
    void setExposureTime(Float f) {
        this.exposureTime = f;
        applyExposure();
    }

    /**
     * Null switches the camera back to auto focus; any other value sets a fixed distance.
     */
    public void setFocusDistance(Float f) {
        this.focusDistance = f;
        if (f == null) {
            CameraController.getInstance().setAutoFocus();
        } else {
            CameraController.getInstance().setFocusDistance(f);
        }
    }

    void setIsoValue(String value) {
        this.isoValue = value;
        applyExposure();
    }

    /**
     * Affects only the preview view; unlike setWhiteBalance, it stores nothing and leaves the
     * camera untouched.
     */
    public void setColorTemperature(int progress) {
        proUi.getCameraView().setColorTemperature(progress);
    }

    @Override
    public void setZoom(float zoom) {
        // The label shows the controller's returned zoom rounded to one decimal: 2.36 becomes 24 /
        // 10, shown as 2.4x.
        float appliedZoom = CameraController.getInstance().setZoom(zoom);
        proUi.mZoomTextView.setText(Math.round(appliedZoom * 10.0F) / 10.0F + "x");
    }


    @Override
    public void onDragEnd() {
        // Reverses onDragStart: hides the zoom label and shows the function layout and the
        // activity's gallery, switch and module controls.
        proUi.mZoomTextView.setAlpha(0);
        proUi.mFunctionLayout.setAlpha(1);
        this.activity.getGalleryBtn().setVisibility(View.VISIBLE);
        this.activity.getCameraSwitchBtn().setAlpha(1);
        this.activity.getModulePicker().setAlpha(1);
    }

    @Override
    public void onDragStart() {
        // While dragging, only the zoom label shows; the gallery button uses INVISIBLE, so it
        // keeps its layout space.
        proUi.mZoomTextView.setAlpha(1);
        proUi.mFunctionLayout.setAlpha(0);
        this.activity.getGalleryBtn().setVisibility(View.INVISIBLE);
        this.activity.getCameraSwitchBtn().setAlpha(0);
        this.activity.getModulePicker().setAlpha(0);
    }

    @Override
    public void close() {
        // Stops voice and the countdown first, then closes the camera and runs the same teardown
        // as onClosed.
        stopCapture();
        CameraController.getInstance().closeCamera();
        onClosed();
    }

    @Override
    public void onClosed() {
        CameraController.getInstance().stopPreview();
        proUi.hideProFunctionView();
    }

    @Override
    public CameraFilter getCurrentFilter() {
        return this.activity.getCameraFilterFactory().getCurrentFilter();
    }

    @Override
    public CameraViewLayoutInfo getLayoutInfo() {
        // Copies the preview's top margin, gravity and size into a CameraViewLayoutInfo.
        FrameLayout.LayoutParams params = proUi.getPreviewLayoutParams();
        return new CameraViewLayoutInfo(params.topMargin, params.gravity, params.height, params.width);
    }

    @Override
    public void takePicture() {
        // Goes through onShutter, so the 500 ms guard and the timer apply.
        onShutter();
    }

    @Override
    public void startSleep() {
        AndroidUtil.start(this.activity, SleepActivity.class);
        // Passing 0 for both animations starts SleepActivity without a transition.
        this.activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onOpened() {
        // The zoom label starts at 1.0x each time the camera opens.
        proUi.mZoomTextView.setText("1.0x");
        // With voice control allowed, both shutter buttons switch to voice mode and listening
        // starts on a background thread; a command fires onShutter only while no capture is
        // running.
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
                            if (!CameraController.getInstance().isCapturing())
                                onShutter();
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
        // Called when the timer ends: clears the countdown and captures, with the front-flash
        // delay if it applies.
        proUi.cancelCountDown();
        captureWithFlash();
    }

    /**
     * Does nothing while the view is stopped or no photo size is stored for the next camera.
     */
    @Override
    public void switchCamera() {
        final PhotoCameraView view = proUi.getCameraView();
        Size photoSize = CameraPreferences.getInstance().getPhotoSize(CameraController.getInstance().getNextCameraId(), false);
        if (view.isStop() || photoSize == null) {
            return;
        }
        // Manual values are cleared without sending anything to the controller, and the preview
        // colour temperature goes to 50.
        exposureTime = null;
        isoValue = null;
        evCompensation = 0;
        focusDistance = null;
        whiteBalanceMode = CONTROL_AWB_MODE_AUTO;
        view.setColorTemperature(50);
        // After the snapshot, the camera is switched off the UI thread and controls are rebuilt on
        // it. The view reappears after 300 ms.
        runWhenReady(new Runnable() {
            public void run() {
                CameraController.getInstance().switchCamera();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String currentCameraId = CameraController.getInstance().getCameraId();
                        proUi.initControlView(currentCameraId);
                    }
                });
                // BlurAlphaFinisher hid the view before this action ran; this shows it again.
                view.postDelayed(new Runnable() {
                    public void run() {
                        view.setAlpha(1.0f);
                    }
                }, 300L);
            }
        }, true);
    }

    @Override
    public void onReady() {
        proUi.getCameraView().initCamera();
    }

    @Override
    public void runWhenReady(Runnable runnable, boolean runInBackground) {
        // Takes a snapshot first, so the runnable runs only after the blur bitmap is set and the
        // view hidden: through ThreadUtil when runInBackground is true, otherwise on the UI
        // thread.
        PhotoCameraView cameraView = proUi.getCameraView();
        cameraView.takeShot(new ShotCallback(this, runnable, cameraView, runInBackground));
    }

    @Override
    public boolean onBackPressed() {
        // Each press undoes one thing. A popup or the pro function view comes first, and
        // hideProFunctionView is tried only if no popup closed. A running countdown comes next,
        // and false lets the activity handle back.
        if (proUi.dismissPopup() || proUi.hideProFunctionView()) {
            return true;
        }
        if (!proUi.isCountDownFinish()) {
            proUi.cancelCountDown();
            return true;
        }
        return false;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // For an unknown orientation, straighten and auto level are both passed as off.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            this.proUi.onOrientationChanged(orientation, false, false);
        } else {
            this.proUi.onOrientationChanged(orientation, straighten, autoLevel);
        }
    }

    @Override
    public void lockFocus() {
    }

    @Override
    public void onBlurHidden() {
        proUi.getCameraView().setAlpha(1.0f);
    }

    @Override
    public void openCamera() {
        proUi.getCameraView().openCamera();
    }

    @Override
    public void stopCapture() {
        // Voice listening and its animations are stopped only when voice control is allowed,
        // matching where onOpened started them.
        if (CameraPreferences.getInstance().canVoiceControl(activity)) {
            VoiceController.getInstance().stopListening();
            this.activity.getShutterBtn().stopVoiceAnimator();
            this.activity.getFloatingShutterBtn().stopVoiceAnimator();
        }
        if (!proUi.isCountDownFinish()) {
            proUi.cancelCountDown();
        }
    }

    @Override
    public void onError(String message) {
        applyManualSettings(message);
    }

    @Override
    public CameraMode getCameraMode() {
        return CameraMode.PRO;
    }

    @Override
    public void updateLevelSpirit(float pitch, float roll) {
        this.proUi.updateLevelSpirit(pitch, roll);
    }

    @Override
    public void onShutter() {
        // ignore repeated triggers within 500 ms
        if (Math.abs(lastShotTime - System.currentTimeMillis()) < 500) return;
        // The time is stored only for accepted presses; e.g. with the last press at 1000 ms and
        // now at 1300 ms, the difference is 300 and that press returned above.
        lastShotTime = System.currentTimeMillis();
        int timerValue = CameraPreferences.getInstance().getTimerValue();
        // With a timer set, a first press starts the countdown and returns; a press while it runs
        // cancels it and captures at once.
        if (timerValue > 0) {
            if (proUi.isCountDownFinish()) {
                proUi.startCountDown(timerValue);
                return;
            }
            proUi.cancelCountDown();
        }
        captureWithFlash();
    }


    @Override
    public void applySettings(SettingChangedValues v) {
        // Flags are checked independently, so several changes can apply in one call.
        if (v.photoSizeChanged) {
            Size photoSize = CameraPreferences.getInstance().getPhotoSize(CameraController.getInstance().getCameraId(), false);
            // The ratio is width over height of the stored photo size for the current camera.
            proUi.setupResolution((float) photoSize.getWidth() / photoSize.getHeight());
        }
        if (v.gridLinesChanged) {
            proUi.updateGridLine();
        }
        if (v.noiseReduction) {
            proUi.onFaceDetect(null);
        }
        // Straighten and auto level are reread from preferences and applied with the activity's
        // last orientation.
        if (v.straightenChanged) {
            straighten = CameraPreferences.getInstance().isStraighten();
            proUi.onOrientationChanged(activity.getLastOrientation(), straighten, autoLevel);
        }
        if (v.autoLevelChanged) {
            autoLevel = CameraPreferences.getInstance().isAutoLevel();
            proUi.onOrientationChanged(activity.getLastOrientation(), straighten, autoLevel);
        }
        if (v.resolutionChanged) {
            String cameraId = CameraController.getInstance().getCameraId();
            // Goes through captureWithResolution, so the preview restarts behind a blur snapshot.
            captureWithResolution(CameraPreferences.getInstance().getPhotoSize(cameraId, false), cameraId);
        }
        if (v.floatingShutterButtonChanged) {
            proUi.onFloatingShutterButtonChanged();
        }
        if (v.vignetteChanged) {
            proUi.updateVignette();
        }
        if (v.blurChanged) {
            proUi.updateBlur();
        }
    }

    @Override
    public void onCountDownStopped() {
        // Releases the voice controller whether or not voice control was enabled.
        VoiceController.getInstance().release();
    }
}
