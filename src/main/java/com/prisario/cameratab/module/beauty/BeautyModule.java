/*
 * Runs the beauty camera mode by wiring camera controller events, shutter input (button, voice and
 * countdown), the zoom seek bar and drag gestures to BeautyUI and the activity. A shot goes from
 * onShutter (debounce, optional countdown) to capture, then either CaptureControl2 or
 * captureWithFrontFlash, and finally CameraController.takePicture. The resulting frame comes back
 * through onPreviewFrame and is handed to activity.savePicture. Resolution changes and camera
 * switches first grab the current preview frame with PhotoCameraView.takeShot, pass it to
 * activity.setBlurBitmap and set the camera view's alpha to 0, then restart the preview and
 * restore the alpha later. The fields lastShutterTime, autoLevel and straighten carry state
 * between these calls.
 */
package com.prisario.cameratab.module.beauty;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.camera2.params.Face;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SleepActivity;
import com.prisario.cameratab.control.CaptureControl2;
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

import app.camera.CameraCapabilities;
import app.camera.CameraController;
import app.camera.CameraEventListener;
import app.camera.CameraStateListener;
import app.camera.CameraUtils;
import filter.CameraFilter;
import app.camera.capture.CameraPreferences;
import app.camera.capture.ThreadUtil;

import java.nio.IntBuffer;

public class BeautyModule implements CameraModule, CameraOverlayView.OverlayListener, CameraStateListener, ZoomSeekBar.ZoomListener {
    CameraActivity activity;
    BeautyUI beautyUI;
    /**
     * Read from preferences once in the constructor and refreshed only in applySettings. Both are
     * passed to every onOrientationChanged call that has a known orientation.
     */
    private boolean autoLevel;
    private boolean straighten;
    /**
     * Time in milliseconds of the last shutter press that onShutter accepted. It starts at 0, so
     * the first press is always far outside the debounce window.
     */
    private long lastShutterTime;
    /**
     * Handles the countdown-mode capture path in capture and is reset in applySettings when the
     * collage mode changes.
     */
    private final CaptureControl2 captureControl;

    public BeautyModule(final CameraActivity cameraActivity, ViewGroup viewGroup) {
        this.activity = cameraActivity;
        this.autoLevel = CameraPreferences.getInstance().isAutoLevel();
        this.straighten = CameraPreferences.getInstance().isStraighten();
        this.beautyUI = new BeautyUI(cameraActivity, this, viewGroup);
        this.captureControl = new CaptureControl2(cameraActivity, this.beautyUI.getCameraView(), this.beautyUI.mOverlayView);
        // Of these callbacks, only onFocusChanged and the front-flash reset in onPreviewFrame are
        // posted to the UI thread. The others call into BeautyUI or the activity on whatever
        // thread the controller uses.
        CameraController.getInstance().setCameraEventListener(new CameraEventListener() {

            @Override
            public void onFaceParameterChanged(boolean mirror, Rect activeArray, int sensorOrientation) {
                // Forwarded without posting to the UI thread, unlike onFocusChanged.
                beautyUI.onFaceParameterChanged(mirror, activeArray, sensorOrientation);
            }

            @Override
            public void onFocusChanged(boolean focused) {
                cameraActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        beautyUI.notifyFinishFocus();
                    }
                });
            }

            @Override
            public void onFacesDetected(Face[] faces) {
                beautyUI.onFaceDetect(faces);
            }

            @Override
            public void onPictureTaken() {
                // Hands the preview layout to the activity as soon as the controller reports that
                // the picture was taken, before the frame data arrives.
                cameraActivity.onCaptureStarted(beautyUI.getPreviewLayout());
            }

            @Override
            public void onPreviewFrame(byte[] data, int width, int height) {
                // Turns the front flash back off. It was switched on by captureWithFrontFlash
                // before the shot.
                cameraActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        beautyUI.frontFlash(false, CameraController.getInstance().getCameraId(), cameraActivity.isDim());
                    }
                });
                MagicBaseView cameraView = beautyUI.getCameraView();
                // Builds the save data from the camera view's current center, blur radius and
                // vignette progress plus the auto-level clip data, so the saved image matches the
                // effects shown in the preview.
                cameraActivity.savePicture(data, new SavePictureData(
                        width, height, false, cameraView.getCenterX(),
                        cameraView.getCenterY(), cameraView.getBlurRadius(), cameraView.getVignetteProgress(),
                        -1, beautyUI.getOverlayView().getAutoLevelClipData(false)), null);
            }
        });
    }

    /**
     * When frontFlash reports true, the picture is taken 150 ms later through the root view's
     * handler; otherwise it is taken at once. Either way, onPreviewFrame later switches the flash
     * off.
     */
    private void captureWithFrontFlash() {
        if (this.beautyUI.frontFlash(true, CameraController.getInstance().getCameraId(), this.activity.isDim())) {
            this.beautyUI.getRootView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CameraController.getInstance().takePicture();
                }
            }, 150);
        } else {
            CameraController.getInstance().takePicture();
        }
    }

    @Override
    public void setCameraRotation(int rotation, boolean isFrontCamera) {
        beautyUI.uiRotate(rotation, isFrontCamera);
    }

    public void applyScene(String id) {
        // Any mode other than pictureModes[0] forces the flash off. Otherwise the saved flash
        // state is restored when the camera has a flash.
        if (activity.getPictureMode() != CameraActivity.pictureModes[0]) {
            CameraController.getInstance().setFlashMode("FLASH_VALUE_OFF", false);
        } else if (CameraController.getInstance().getCapabilities().isFlashSupported(id)) {
            String flashState = CameraPreferences.getInstance().getFlashState(id);
            CameraController.getInstance().setFlashMode(flashState, false);
        }
        // Runs in every branch, including when the camera has no flash.
        beautyUI.setUpExposure(id);
    }

    /**
     * Computes the target aspect ratio, e.g. 4000x3000 gives 1.333, then grabs the current frame.
     * ResolutionShotCallback blurs it, resizes the layout and restarts the preview.
     */
    public void takeResizedShot(Size size, String cameraId) {
        CameraCapabilities capabilities = CameraController.getInstance().getCapabilities();
        float aspectRatio = (float) size.getWidth() / (float) size.getHeight();
        PhotoCameraView cameraView = beautyUI.getCameraView();
        cameraView.takeShot(new ResolutionShotCallback(this, cameraView, aspectRatio, capabilities, cameraId, size));
    }

    /**
     * True is passed when the picture mode is not pictureModes[0]; that path goes through
     * CaptureControl2 instead of the front-flash path.
     */
    public void capture(boolean useCountDown) {
        if (useCountDown) {
            captureControl.capture();
        } else {
            captureWithFrontFlash();
        }
    }

    @Override
    public void setZoom(float factor) {
        // scaleZoom applies the factor and returns the zoom actually set, which drives both the
        // bar and the label.
        float actualZoom = CameraController.getInstance().scaleZoom(factor);
        float focalRange = CameraController.getInstance()
                .getCapabilities()
                .getMaxZoom(CameraController.getInstance().getCameraId()) - 1.0F;
        // Maps zoom onto a 0..100 bar, with 1.0 at 0 and the maximum zoom at 100. For example,
        // max zoom 4.0 and zoom 2.5 give (1.5 / 3.0) * 100 = 50. The cast truncates, and the
        // maximum zoom must be above 1.0.
        int progress = (int) ((actualZoom - 1.0F) / focalRange * 100.0F);
        beautyUI.zoomSeekBar.setProgress(progress);
        beautyUI.mZoomTextView.setText(formatZoom(actualZoom));
    }

    private String formatZoom(float factor) {
        // Rounds to one decimal place: 2.345 gives Math.round(23.45) = 23, then 2.3, then "2.3x".
        // Whole values still show a decimal, e.g. "2.0x".
        return Math.round(factor * 10.0F) / 10.0F + "x";
    }

    @Override
    public void onDragEnd() {
        // The zoom bar's scheduled callbacks run 2500 ms after the drag ends. onDragStart removes
        // them so the bar stays up during the drag.
        this.beautyUI.zoomSeekBar.postCallbacks(2500);
        this.activity.getGalleryBtn().setVisibility(View.VISIBLE);
        this.activity.getCameraSwitchBtn().setAlpha(1.0F);
        this.activity.getModulePicker().setAlpha(1.0F);
    }

    @Override
    public void onDragStart() {
        // Clears any pending callbacks from an earlier drag or seek before the bar is shown.
        this.beautyUI.zoomSeekBar.removeCallbacks();
        this.beautyUI.zoomSeekBar.setVisibility(View.VISIBLE);
        this.beautyUI.mExposureWrap.setVisibility(View.INVISIBLE);
        this.beautyUI.mBeautySeekBar.setVisibility(View.INVISIBLE);
        this.activity.getGalleryBtn().setVisibility(View.INVISIBLE);
        this.activity.getCameraSwitchBtn().setAlpha(0.0F);
        this.activity.getModulePicker().setAlpha(0.0F);
    }

    @Override
    public void close() {
        // Order matters: voice listening and countdown stop first, then the camera closes, then
        // onClosed stops the preview.
        stopCapture();
        CameraController.getInstance().closeCamera();
        onClosed();
    }

    @Override
    public void onClosed() {
        CameraController.getInstance().stopPreview();
    }

    @Override
    public CameraFilter getCurrentFilter() {
        return beautyUI.getCurrentFilter();
    }

    @Override
    public CameraViewLayoutInfo getLayoutInfo() {
        FrameLayout.LayoutParams params = this.beautyUI.getPreviewLayoutParams();
        // Copies the preview's topMargin, gravity, height and width, in the order the
        // CameraViewLayoutInfo constructor takes them.
        return new CameraViewLayoutInfo(params.topMargin, params.gravity, params.height,
                params.width
        );
    }

    @Override
    public void onZoomProgressChanged(ZoomSeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Inverse of setZoom's mapping: progress 50 with max zoom 4.0 gives 3.0 * 0.5 + 1
            // = 2.5. Programmatic progress changes are ignored here because setZoom writes the
            // text itself.
            float zoomRange = (CameraController.getInstance()
                    .getCapabilities()
                    .getMaxZoom(CameraController.getInstance().getCameraId()) - 1.0F) * ((float) progress / 100.0F) + 1.0f;
            // The controller returns the zoom it actually applied, and the label shows that value
            // rather than the requested one.
            float actualZoom = CameraController.getInstance().setZoom(zoomRange);
            beautyUI.mZoomTextView.setText(formatZoom(actualZoom));
        }
    }

    @Override
    public void takePicture() {
        // Routes through onShutter, so debounce and timer rules apply here as well.
        onShutter();
    }

    @Override
    public void startSleep() {
        // Opens SleepActivity, and overridePendingTransition(0, 0) suppresses the transition
        // animation.
        AndroidUtil.start(this.activity, SleepActivity.class);
        this.activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onOpened() {
        // Resets the label on every open; the bar itself is not touched here.
        beautyUI.mZoomTextView.setText("1.0x");
        if (CameraPreferences.getInstance().canVoiceControl(activity)) {
            activity.getShutterBtn().setMode(ShutterButton.ShutterMode.VOICE_PHOTO);
            activity.getShutterBtn().startVoiceAnimator();
            activity.getFloatingShutterBtn().setMode(ShutterButton.ShutterMode.VOICE_PHOTO);
            activity.getFloatingShutterBtn().startVoiceAnimator();
            // The voice listener is registered on a ThreadUtil worker, while the button modes and
            // animators are set on the calling thread.
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    VoiceController.getInstance().setListener(new VoiceController.VoiceCommandListener() {
                        @Override
                        public void onCommand() {
                            // Voice commands are ignored while a capture is in progress. Accepted
                            // ones go through onShutter, so the debounce and timer still apply.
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
        beautyUI.cancelCountDown();
        // Cancels any countdown and shoots at once, bypassing the debounce and timer in
        // onShutter.
        capture(activity.getPictureMode() != CameraActivity.pictureModes[0]);
    }

    @Override
    public void switchCamera() {
        // Nothing happens while the camera view is stopped or when the next camera has no stored
        // photo size.
        final PhotoCameraView cameraView = beautyUI.getCameraView();
        Size photoSize = CameraPreferences.getInstance().getPhotoSize(CameraController.getInstance().getNextCameraId(), false);
        if (!cameraView.isStop() && photoSize != null) {
            // runWhenReady first blurs the current frame and hides the view. The switch then runs
            // on a ThreadUtil worker, the controls are rebuilt for the new camera id on the UI
            // thread, and the view becomes visible again after 300 ms.
            this.runWhenReady(new Runnable() {

                @Override
                public void run() {
                    CameraController.getInstance().switchCamera();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            beautyUI.initControlView(CameraController.getInstance().getCameraId());
                        }
                    });
                    cameraView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            cameraView.setAlpha(1.0F);
                        }
                    }, 300L);
                }
            }, true);
        }
    }

    @Override
    public void onZoomSeekStart(ZoomSeekBar seekBar) {
        beautyUI.zoomSeekBar.removeCallbacks();
        // 0 and 4 are View.VISIBLE and View.INVISIBLE. Unlike onDragStart, this hides only the
        // exposure controls, not the beauty seek bar or the activity buttons.
        beautyUI.zoomSeekBar.setVisibility(0);
        beautyUI.mExposureWrap.setVisibility(4);
    }

    @Override
    public void onReady() {
        // Starts the camera view once the module reports it is ready.
        beautyUI.getCameraView().initCamera();
    }

    /**
     * Grabs the current preview frame. The runnable runs only after the blur bitmap is set and the
     * camera view hidden, either on a ThreadUtil worker (executeAsync) or directly on the UI
     * thread.
     */
    @Override
    public void runWhenReady(final Runnable runnable, final boolean executeAsync) {
        PhotoCameraView cameraView = beautyUI.getCameraView();
        cameraView.takeShot(new BlurShotCallback(this, runnable, cameraView, executeAsync));
    }

    class ResolutionShotCallback implements PhotoCameraView.PhotoCaptureCallback {
        /**
         * Carries the target ratio, capabilities, camera id and picture size from takeResizedShot
         * to the UI-thread task.
         */
        final BeautyModule outer;
        final PhotoCameraView view;
        final float ratio;
        final CameraCapabilities capabilities;
        final String cameraId;
        final Size size;

        ResolutionShotCallback(BeautyModule outer, PhotoCameraView view,
                               float ratio, CameraCapabilities capabilities,
                               String cameraId, Size size) {
            this.outer = outer;
            this.view = view;
            this.ratio = ratio;
            this.capabilities = capabilities;
            this.cameraId = cameraId;
            this.size = size;
        }

        @Override
        public void onFrameCaptured(final IntBuffer buffer, final int width, final int height) {
            // The captured pixels are processed on the UI thread; only the bitmap copy moves back
            // to a worker.
            outer.activity.runOnUiThread(new ResolutionBitmapTask(this, width, height, buffer));
        }

        class ResolutionBitmapTask implements Runnable {
            final ResolutionShotCallback owner;
            final int width;
            final int height;
            final IntBuffer buffer;

            ResolutionBitmapTask(ResolutionShotCallback owner, int width, int height,
                                 IntBuffer buffer) {
                this.owner = owner;
                this.width = width;
                this.height = height;
                this.buffer = buffer;
            }

            @Override
            public void run() {
                // 模糊处理图片
                if (owner.view.getAlpha() != 0.0F) {
                    // Only a visible view is hidden and blurred. If a resize arrives while the
                    // view is already at alpha 0, the blur step is skipped but the preview is
                    // still restarted.
                    owner.view.setAlpha(0.0F);
                    ThreadUtil.execute(new ResolutionBlurTask(this));
                }
                // Layout changes to the new ratio before the preview stops, so the blur, which is
                // laid out for the same ratio, covers the new area.
                owner.outer.beautyUI.setupResolution(owner.ratio);
                CameraController.getInstance().stopPreview();
                // The preview size comes from the camera's picture sizes for the new ratio.
                // startPreview receives both that preview size and the requested picture size.
                Size optimalSize = CameraUtils.getOptimalPreviewSize(
                        owner.capabilities
                                .getPictureSizes(owner.cameraId), owner.ratio);
                CameraController.getInstance()
                        .startPreview(optimalSize.getWidth(), optimalSize.getHeight(),
                                owner.size.getWidth(), owner.size.getHeight());
                // The 300 ms delay gives the restarted preview time before the filter is rebuilt
                // and the view shown.
                owner.view.postDelayed(new FilterRefreshTask(this), 300L);
            }


            class ResolutionBlurTask implements Runnable {
                /**
                 * Runs on a ThreadUtil worker, off the UI thread.
                 */
                final ResolutionBitmapTask task;

                ResolutionBlurTask(ResolutionBitmapTask task) {
                    this.task = task;
                }

                @Override
                public void run() {
                    // An ARGB_8888 bitmap takes 4 bytes per pixel, e.g. 1080x1440 needs 6,220,800
                    // bytes, and copyPixelsFromBuffer throws if the buffer holds fewer. Any
                    // exception is swallowed, so no blur is shown in that case.
                    Bitmap bitmap = Bitmap.createBitmap(task.width, task.height,
                            Bitmap.Config.ARGB_8888);
                    try {
                        bitmap.copyPixelsFromBuffer(task.buffer);
                        CameraActivity activity = task.owner.outer.activity;
                        // Layout params are built from the new ratio rather than the current
                        // preview layout, so the blur matches the resized preview.
                        FrameLayout.LayoutParams params = CameraUtils.createPreviewLayoutParams(
                                task.owner.ratio, task.owner.outer.activity);
                        activity.setBlurBitmap(bitmap, params, true);
                    } catch (Exception ignored) {
                    }
                }
            }

            // 更新过滤器
            class FilterRefreshTask implements Runnable {
                /**
                 * Rebuilds the group filter for the restarted preview and ends the hidden state
                 * that run began by setting alpha 0.
                 */
                final ResolutionBitmapTask task;

                FilterRefreshTask(ResolutionBitmapTask task) {
                    this.task = task;
                }

                @Override
                public void run() {
                    task.owner.view.updateGroupFilter();
                    task.owner.view.setAlpha(1.0F);
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // A visible popup takes priority over a running countdown. Returning true tells the caller
        // the back press was consumed.
        if (beautyUI.dismissPopup()) {
            return true;
        }
        if (!beautyUI.isCountDownFinish()) {
            beautyUI.cancelCountDown();
            return true;
        }
        return false;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // For -1, straighten and auto-level are passed as false for that call only; the stored
        // preferences are unchanged.
        if (orientation == -1) {
            beautyUI.onOrientationChanged(orientation, false, false);
        } else {
            beautyUI.onOrientationChanged(orientation, straighten, autoLevel);
        }
    }

    @Override
    public void lockFocus() {
    }

    @Override
    public void onBlurHidden() {
        // Called when the blur overlay goes away, ending the alpha-0 state set by the blur tasks.
        beautyUI.getCameraView().setAlpha(1.0F);
    }

    @Override
    public void onError(String id) {
        // On an error for a camera id, the scene (flash and exposure) for that id is reapplied.
        applyScene(id);
    }

    @Override
    public void onZoomSeekStop(ZoomSeekBar seekBar) {
        // Re-arms the zoom bar's delayed callbacks 2500 ms after seeking stops, mirroring
        // onDragEnd.
        this.beautyUI.zoomSeekBar.postCallbacks(2500L);
    }

    @Override
    public void updateLevelSpirit(float pitch, float roll) {
        this.beautyUI.updateLevelSpirit(pitch, roll);
    }

    @Override
    public CameraMode getCameraMode() {
        return CameraMode.BEAUTY;
    }

    @Override
    public void onShutter() {
        boolean useCountDown = activity.getPictureMode() != CameraActivity.pictureModes[0];
        // The window is 300 ms in the non-default picture modes and 500 ms otherwise. Example:
        // last accepted at 10,000 and now 10,400 with a 500 ms window, so the press is dropped.
        // Math.abs also drops presses if the clock moved backwards by less than the window.
        int delay = useCountDown ? 300 : 500;
        // 防止快门过快
        if (Math.abs(lastShutterTime - System.currentTimeMillis()) < delay) {
            return;
        }
        // Updated before the timer check, so a press that only starts or cancels a countdown also
        // restarts the debounce window.
        lastShutterTime = System.currentTimeMillis();
        // 拍照倒计时
        int timerValue = CameraPreferences.getInstance().getTimerValue();
        if (timerValue > 0) {
            // With a timer set, the first press starts the countdown. A press while the countdown
            // is running cancels it and shoots immediately.
            if (beautyUI.isCountDownFinish()) {
                beautyUI.startCountDown(timerValue);
                return;
            }
            beautyUI.cancelCountDown();
        }
        capture(useCountDown);
    }

    @Override
    public void applySettings(SettingChangedValues values) {
        // Flags are independent and handled in this order. photoSizeChanged and resolutionChanged
        // both call setupResolution, the latter also through takeResizedShot.
        if (values.photoSizeChanged) {
            Size size = CameraPreferences.getInstance()
                    .getPhotoSize(CameraController.getInstance().getCameraId(), false);
            beautyUI.setupResolution((float) size.getWidth() / (float) size.getHeight());
        }
        if (values.gridLinesChanged) {
            this.beautyUI.updateGridLine();
        }
        if (values.noiseReduction) {
            // Passes null to onFaceDetect so BeautyUI drops its current face data.
            this.beautyUI.onFaceDetect(null);
        }
        if (values.cameraReductionChanged) {
            beautyUI.updateFilter();
        }
        if (values.straightenChanged) {
            this.straighten = CameraPreferences.getInstance().isStraighten();
            // Re-runs orientation handling with the activity's last orientation, so the change
            // shows without waiting for the next orientation event.
            beautyUI.onOrientationChanged(activity.getLastOrientation(), straighten, autoLevel);
        }
        if (values.autoLevelChanged) {
            this.autoLevel = CameraPreferences.getInstance().isAutoLevel();
            beautyUI.onOrientationChanged(activity.getLastOrientation(), straighten, autoLevel);
        }
        if (values.collageModeChanged) {
            captureControl.reset();
            // Resets both the capture controller and the selected collage to index 0 so they stay
            // in step.
            beautyUI.setWhichCollage(0);
        }
        if (values.collageMenuChanged) {
            beautyUI.mOverlayView.invalidate();
        }
        if (values.resolutionChanged) {
            String cameraId = CameraController.getInstance().getCameraId();
            takeResizedShot(CameraPreferences.getInstance().getPhotoSize(cameraId, false), cameraId);
        }
        if (values.floatingShutterButtonChanged) {
            beautyUI.onFloatingShutterButtonChanged();
        }
        if (values.vignetteChanged) {
            beautyUI.updateVignette();
        }
        if (values.blurChanged) {
            beautyUI.updateBlur();
        }
    }

    @Override
    public void openCamera() {
        beautyUI.getCameraView().openCamera();
    }

    @Override
    public void stopCapture() {
        // Voice listening is stopped only if voice control is currently allowed.
        // onCountDownStopped, by contrast, restarts listening without that check.
        if (CameraPreferences.getInstance().canVoiceControl(activity)) {
            VoiceController.getInstance().stopListening();
            activity.getShutterBtn().stopVoiceAnimator();
            activity.getFloatingShutterBtn().stopVoiceAnimator();
        }
        if (!beautyUI.isCountDownFinish()) {
            beautyUI.cancelCountDown();
        }
    }

    @Override
    public void onCountDownStopped() {
        VoiceController.getInstance().startListening();
    }

    class BlurShotCallback implements PhotoCameraView.PhotoCaptureCallback {
        /**
         * Carries the runnable from runWhenReady, the view to hide and the choice of thread for
         * running the runnable.
         */
        final BeautyModule outer;
        final Runnable runnable;
        final PhotoCameraView view;
        final boolean async;

        BlurShotCallback(BeautyModule outer, Runnable runnable, PhotoCameraView view,
                         boolean async) {
            this.outer = outer;
            this.runnable = runnable;
            this.view = view;
            this.async = async;
        }

        @Override
        public void onFrameCaptured(final IntBuffer buffer, final int width, final int height) {
            // The blur task is started only when a runnable is given or the activity is not
            // resumed. With a null runnable while resumed, nothing happens and the view's alpha is
            // unchanged.
            if ((runnable != null) || !outer.activity.isResume()) {
                ThreadUtil.execute(new BlurBitmapTask(this, width, height, buffer));
            }
        }

        class BlurBitmapTask implements Runnable {
            final BlurShotCallback owner;
            final int width;
            final int height;
            final IntBuffer buffer;

            BlurBitmapTask(BlurShotCallback owner, int width, int height, IntBuffer buffer) {
                this.owner = owner;
                this.width = width;
                this.height = height;
                this.buffer = buffer;
            }

            @Override
            public void run() {
                // Runs on a worker. Unlike the resolution path, it uses the current preview layout
                // params, since the layout does not change here.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                try {
                    bitmap.copyPixelsFromBuffer(buffer);
                    owner.outer.activity
                            .setBlurBitmap(bitmap, owner.outer.beautyUI.getPreviewLayoutParams(),
                                    true);
                } catch (Exception ignored) {
                }
                // Posted even when the bitmap copy failed, so the view is still hidden and the
                // runnable still runs.
                owner.outer.activity.runOnUiThread(new BlurFinishTask(this));
            }

            class BlurFinishTask implements Runnable {

                final BlurBitmapTask task;

                BlurFinishTask(BlurBitmapTask task) {
                    this.task = task;
                }

                @Override
                public void run() {
                    // Hides the live view behind the blur bitmap before the runnable, such as a
                    // camera switch, runs. Something else must restore alpha later, e.g.
                    // switchCamera's 300 ms post or onBlurHidden.
                    task.owner.view.setAlpha(0.0F);
                    if (task.owner.runnable != null) {
                        if (task.owner.async) {
                            ThreadUtil.execute(task.owner.runnable);
                        } else {
                            task.owner.runnable.run();
                        }
                    }
                }
            }
        }
    }
}
