/*
 * Drives photo mode by tying PhotoUI, the CameraController singleton, the capture controls and
 * voice control together. The constructor registers a camera listener that saves each delivered
 * picture with the view's current effect settings and the watermark bitmap. A shutter press flows
 * through onShutter, which applies debounce, storage and timer checks, into doCapture. doCapture
 * either starts a burst or time-lapse in CaptureControl or goes through captureOrFocus to the
 * focus control or to takePicture. runWhenReady and takeBlurShot first grab a preview frame so
 * that a still covers the view while the camera is switched or the preview is resized.
 */
package com.prisario.cameratab.module.photo;

import android.graphics.Rect;
import android.hardware.camera2.params.Face;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SleepActivity;
import com.prisario.cameratab.control.CaptureControl;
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
import com.lb.library.ToastUtil;
import com.prisario.cameratab.views.ZoomSeekBar;
import com.prisario.cameratab.views.base.MagicBaseView;
import com.lb.library.AndroidUtil;

import app.camera.CameraCapabilities;
import app.camera.CameraController;
import app.camera.CameraEventListener;
import app.camera.CameraStateListener;

import app.camera.capture.CameraPreferences;
import app.camera.capture.StorageUtil;
import app.camera.capture.ThreadUtil;

public class PhotoModule implements CameraModule, CameraOverlayView.OverlayListener, CameraStateListener,
		ZoomSeekBar.ZoomListener {

	final CameraActivity activity;
	private boolean autoLevel;
	private boolean straighten;
	final PhotoUI ui;
	private final CaptureControl2 focusControl;
	public CaptureControl captureControl;
	private long lastShotTime;

	public PhotoModule(final CameraActivity activity, ViewGroup parent) {
		this.activity = activity;
		// autoLevel and straighten are cached copies of the preferences. Only applySettings
		// refreshes them, and onOrientationChanged reads them.
		this.autoLevel = CameraPreferences.getInstance().isAutoLevel();
		this.straighten = CameraPreferences.getInstance().isStraighten();
		this.ui = new PhotoUI(activity, this, parent);
		focusControl = new CaptureControl2(activity, ui.getCameraView(), ui.mOverlayView);
		CameraController.getInstance().setCameraEventListener(new CameraEventListener() {
			@Override
			public void onPreviewFrame(final byte[] bytes, final int width, final int height) {
				// The front-flash overlay is switched off through runOnUiThread, so it runs on the
				// UI thread whichever thread delivers the frame.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ui.frontFlash(false, CameraController.getInstance().getCameraId(), activity.isDim());
					}
				});
				final MagicBaseView cameraView = ui.getCameraView();
				Log.i("mytest", "OnPictureAvailable: " + cameraView.getColorTemperatureProgress());
				// Effect parameters are read from the view when the picture arrives, so the saved
				// picture gets the centre, blur, vignette and auto-level clip in effect at that
				// moment.
				SavePictureData savePictureData = new SavePictureData(width, height, false, cameraView.getCenterX(), cameraView.getCenterY(),
						cameraView.getBlurRadius(), cameraView.getVignetteProgress(), -1, ui.getOverlayView().getAutoLevelClipData(false));
				activity.savePicture(bytes, savePictureData, ui.getWaterMarkLayout().getBitmap());
			}

			@Override
			public void onPictureTaken() {
				activity.onCaptureStarted(ui.getPreviewLayout());
			}

			@Override
			public void onFacesDetected(Face[] faces) {
				ui.onFaceDetect(faces);
			}

			@Override
			public void onFocusChanged(boolean focused) {
				// The focus-finished notice is likewise moved to the UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ui.notifyFinishFocus();
					}
				});
			}

			@Override
			public void onFaceParameterChanged(boolean mirror, Rect activeArray, int sensorOrientation) {
				ui.onFaceParameterChanged(mirror, activeArray, sensorOrientation);
			}

		});
		// CaptureControl hides and restores the UI through this listener, which forwards to
		// PhotoUI.
		captureControl = new CaptureControl(activity, ui);
		captureControl.setListener(new CaptureControl.CaptureControlListener() {
			@Override
			public void onShowViews() {
				ui.showViews();
			}

			@Override
			public void onHideViews() {
				ui.hiddenViews();
			}
		});
	}

	@Override
	public void setCameraRotation(int rotation, boolean animation) {
		ui.uiRotate(rotation, animation);
	}

	public CaptureControl getCaptureControl() {
		return captureControl;
	}

	public void applyExposure(String cameraId) {
		// In any picture mode other than pictureModes[0], the flash is forced off. In mode 0, the
		// stored flash state is applied only when isVideoStabilizationSupported returns true and
		// is left unchanged otherwise. The exposure UI is set up in every case.
		if (activity.getPictureMode() != CameraActivity.pictureModes[0]) {
			CameraController.getInstance().setFlashMode("FLASH_VALUE_OFF", false);
		} else if (CameraController.getInstance().getCapabilities().isVideoStabilizationSupported(cameraId)) {
			CameraController.getInstance().setFlashMode(CameraPreferences.getInstance().getFlashState(cameraId), false);
		}
		ui.setUpExposure(cameraId);
	}

	public void takeBlurShot(Size size, String cameraId) {
		CameraCapabilities capabilities = CameraController.getInstance().getCapabilities();
		// The float cast keeps the fraction: 4000x3000 gives 1.333, whereas integer division would
		// give 1.
		float ratio = ((float) size.getWidth()) / size.getHeight();
		PhotoCameraView cameraView = ui.getCameraView();
		cameraView.takeShot(new FilterShotCallback(this, cameraView, ratio, capabilities, cameraId, size));
	}

	public void startBurstShot(View view) {
		// Bursts need the space reported by StorageUtil to exceed 20000000. At or below that
		// value, a toast is shown and nothing starts.
		if (StorageUtil.getAvailableSpace() <= 20000000) {
			ToastUtil.show(activity, R.string.camera_not_enough_space_for_burst);
			return;
		}
		ui.getWatermarkControl().hidden();
		captureControl.startBurst(view, false);
	}

	public void doCapture(boolean focus) {
		// With time burst on, no single shot is taken. An interval of 0 starts a continuous burst
		// with no view, and any other interval starts a time-lapse.
		if (CameraPreferences.getInstance().isTimeBurst()) {
			ui.getWatermarkControl().hidden();
			if (CameraPreferences.getInstance().getTimeBurstInterval() == 0) {
				captureControl.startBurst(null, true);
				return;
			}
			captureControl.startTimeLapse();
			return;
		}
		captureOrFocus(focus);
	}

	private void startFlashCapture() {
		// When frontFlash(true, ...) returns true, takePicture is delayed 150 ms on the root view.
		// Otherwise it fires at once. onPreviewFrame switches the flash back off.
		if (ui.frontFlash(true, CameraController.getInstance().getCameraId(), activity.isDim())) {
			ui.getRootView().postDelayed(new Runnable() {
				@Override
				public void run() {
					CameraController.getInstance().takePicture();
				}
			}, 150);
		} else {
			CameraController.getInstance().takePicture();
		}
	}

	public void captureOrFocus(boolean focus) {
		if (focus) {
			focusControl.capture();
		} else {
			startFlashCapture();
		}
	}

	@Override
	public void setZoom(float zoom) {
		float scaledZoom = CameraController.getInstance().scaleZoom(zoom);
		// Zoom from 1 to max maps to progress 0 to 100. With max 8, a scaled zoom of 4.5 gives
		// (3.5 / 7) * 100 = 50. The label rounds to one decimal place, so 4.46 shows as 4.5x.
		int progress = (int) (((scaledZoom - 1.0f) / (CameraController.getInstance().getCapabilities().getMaxZoom(CameraController.getInstance().getCameraId()) - 1.0f)) * 100.0f);
		ui.zoomSeekBar.setProgress(progress);
		ui.mZoomTextView.setText("" + ((Math.round(scaledZoom * 10.0f)) / 10.0f) + "x");
	}
	
	@Override
	public void onDragEnd() {
		// The seek bar's delayed callbacks are re-armed for 2500 ms, and the buttons hidden by
		// onDragStart come back.
		ui.zoomSeekBar.postCallbacks(2500);
		activity.getGalleryBtn().setVisibility(View.VISIBLE);
		activity.getCameraSwitchBtn().setAlpha(1f);
		activity.getModulePicker().setAlpha(1f);
	}

	@Override
	public void onDragStart() {
		// Pending seek-bar callbacks are cancelled so the bar stays visible during the drag.
		ui.zoomSeekBar.removeCallbacks();
		ui.zoomSeekBar.setVisibility(View.VISIBLE);
		ui.mExposureWrap.setVisibility(View.INVISIBLE);
		activity.getGalleryBtn().setVisibility(View.INVISIBLE);
		activity.getCameraSwitchBtn().setAlpha(0f);
		activity.getModulePicker().setAlpha(0f);
	}

	/**
	 * Capture, voice and countdown are stopped before the camera is closed. onClosed then pauses
	 * the camera and the UI.
	 */
	@Override
	public void close() {
		stopCapture();
		CameraController.getInstance().closeCamera();
		onClosed();
	}

	@Override
	public void onClosed() {
		// close also calls this method after closeCamera, so the preview is stopped and the UI
		// paused in both paths.
		CameraController.getInstance().stopPreview();
		ui.onPause();
	}

	@Override
	public filter.CameraFilter getCurrentFilter() {
		return ui.getCurrentFilter();
	}

	@Override
	public CameraViewLayoutInfo getLayoutInfo() {
		FrameLayout.LayoutParams layoutParams = ui.getPreviewLayoutParams();
		// CameraViewLayoutInfo takes height before width.
		return new CameraViewLayoutInfo(layoutParams.topMargin, layoutParams.gravity, layoutParams.height, layoutParams.width);
	}

	@Override
	public void onZoomProgressChanged(ZoomSeekBar zoomSeekBar, int progress, boolean callZ) {
		if (callZ) {
			// This is the inverse of setZoom's mapping: progress 50 with max 8 gives 0.5 * 7 + 1 =
			// 4.5. The label shows the zoom that setZoom returns, which can differ from the
			// requested value.
			float zoom = (((float) progress) / 100.0f) * (CameraController.getInstance().getCapabilities().getMaxZoom(CameraController.getInstance().getCameraId()) - 1.0f) + 1.0f;
			float appliedZoom = CameraController.getInstance().setZoom(zoom);
			ui.mZoomTextView.setText("" + ((Math.round(appliedZoom * 10.0f)) / 10.0f) + "x");
		}
		// A visible filter list gets the same popupFilter call that onBackPressed makes, whether
		// or not callZ is set.
		if (ui.isFilterRecyclerViewVisible()) {
			ui.popupFilter();
		}
	}

	@Override
	public void takePicture() {
		onShutter();
	}

	@Override
	public void startSleep() {
		// Sleep is not entered while CaptureControl is running, and the transition is set to no
		// animation.
		if (!captureControl.isRunning()) {
			AndroidUtil.start(activity, SleepActivity.class);
			activity.overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onOpened() {
		ui.mZoomTextView.setText("1.0x");
		// Both shutter buttons switch to voice mode together. stopCapture stops their animators
		// under the same canVoiceControl check.
		if (CameraPreferences.getInstance().canVoiceControl(activity)) {
			activity.getShutterBtn().setMode(ShutterButton.ShutterMode.VOICE_PHOTO);
			activity.getShutterBtn().startVoiceAnimator();
			activity.getFloatingShutterBtn().setMode(ShutterButton.ShutterMode.VOICE_PHOTO);
			activity.getFloatingShutterBtn().startVoiceAnimator();
			// Voice commands are ignored while a capture is in progress. Otherwise they go through
			// onShutter, so the same debounce, storage and timer rules apply.
			ThreadUtil.execute(new Runnable() {
				@Override
				public void run() {
					VoiceController.getInstance().startListening(new VoiceController.VoiceCommandListener() {
						@Override
						public void onCommand() {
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
		ui.cancelCountDown();
		// The focus flag is true outside pictureModes[0]. The method calls doCapture directly, so
		// onShutter's debounce and timer checks are skipped and the countdown does not restart.
		boolean focus = activity.getPictureMode() != CameraActivity.pictureModes[0];
		doCapture(focus);
	}

	@Override
	public void switchCamera() {
		PhotoCameraView cameraView = ui.getCameraView();
		// The size is looked up for the next camera. When that size is null or the view is
		// stopped, nothing happens.
		Size photoSize = CameraPreferences.getInstance().getPhotoSize(CameraController.getInstance().getNextCameraId(), false);
		if (!cameraView.isStop()) {
			if (photoSize != null) {
				// The switch runs as the afterShot of a frame grab, on a ThreadUtil worker because
				// of the true argument. It runs only after the frame has been passed to
				// setBlurBitmap and the view has been made transparent.
				runWhenReady(new Runnable() {
					@Override
					public void run() {
						CameraController.getInstance().switchCamera();
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Controls are rebuilt on the UI thread for the new camera id.
								ui.initControlView(CameraController.getInstance().getCameraId());
							}
						});
						// The view is made opaque again 300 ms after the switch is requested.
						cameraView.postDelayed(new Runnable() {
							@Override
							public void run() {
								cameraView.setAlpha(1f);
							}
						}, 300);
					}
				}, true);
			}
		}
	}

	@Override
	public void onZoomSeekStart(ZoomSeekBar zoomSeekBar) {
		ui.zoomSeekBar.removeCallbacks();
		ui.zoomSeekBar.setVisibility(View.VISIBLE);
		ui.mExposureWrap.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onReady() {
		ui.getCameraView().initCamera();
	}

	@Override
	public void runWhenReady(final Runnable afterShot, final boolean viaThreadUtil) {
		final PhotoCameraView cameraView = ui.getCameraView();
		// If afterShot is null while the activity is resumed, BlurShotCallback drops the frame and
		// nothing runs.
		cameraView.takeShot(new BlurShotCallback(this, afterShot, cameraView, viaThreadUtil));
	}

	@Override
	public boolean onBackPressed() {
		// Back is consumed by the first matching case in this order: a running capture, the
		// watermark panel, a popup, a countdown, the filter list. Returning false leaves it to the
		// activity.
		if (captureControl.isRunning()) {
			captureControl.stop();
			return true;
		}
		if (ui.getWatermarkControl().hidden()) {
			return true;
		}
		if (ui.dismissPopup()) {
			return true;
		}
		if (!ui.isCountDownFinish()) {
			ui.cancelCountDown();
			return true;
		}
		if (ui.isFilterRecyclerViewVisible()) {
			ui.popupFilter();
			return true;
		}
		return false;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		// For -1, both straighten and autoLevel are passed as false, whatever the
		// preferences say.
		if (orientation == -1) {
			ui.onOrientationChanged(orientation, false, false);
		} else {
			ui.onOrientationChanged(orientation, straighten, autoLevel);
		}
	}

	@Override
	public void lockFocus() {
		ui.dismissTips();
	}

	@Override
	public void onBlurHidden() {
		// This restores the alpha that BlurDoneTask or ResolutionTask set to 0.
		ui.getCameraView().setAlpha(1f);
	}

	@Override
	public void openCamera() {
		ui.getCameraView().openCamera();
	}

	@Override
	public void stopCapture() {
		// close calls this before closeCamera. A countdown is cancelled only if it is still
		// running.
		captureControl.stop();
		if (CameraPreferences.getInstance().canVoiceControl(activity)) {
			VoiceController.getInstance().stopListening();
			activity.getShutterBtn().stopVoiceAnimator();
			activity.getFloatingShutterBtn().stopVoiceAnimator();
		}
		if (!ui.isCountDownFinish()) {
			ui.cancelCountDown();
		}
	}

	@Override
	public void onError(String cameraId) {
		// On error, the flash and exposure setup are reapplied for the camera that reported it.
		applyExposure(cameraId);
	}

	@Override
	public void onZoomSeekStop(ZoomSeekBar zoomSeekBar) {
		// The seek bar's delayed callbacks are re-armed for 2500 ms when a seek ends.
		ui.zoomSeekBar.postCallbacks(2500);
	}

	@Override
	public CameraMode getCameraMode() {
		return CameraMode.PHOTO;
	}

	@Override
	public void updateLevelSpirit(float pitch, float roll) {
		ui.updateLevelSpirit(pitch, roll);
	}

	@Override
	public void onShutter() {
		// isTimeBurst is true when the picture mode is not pictureModes[0]. It picks the debounce
		// window and becomes doCapture's focus flag.
		boolean isTimeBurst = activity.getPictureMode() != CameraActivity.pictureModes[0];
		// Ignore presses that follow the previous shot too closely
		if (Math.abs(lastShotTime - System.currentTimeMillis()) < (isTimeBurst ? 300 : 500)) {
			return;
		}
		// The storage check applies only when a time burst is about to start. A press while a
		// burst runs skips it and stops the burst below.
		if (CameraPreferences.getInstance().isTimeBurst() && !captureControl.isRunning() && StorageUtil.getAvailableSpace() <= 20000000) {
			ToastUtil.show(activity, R.string.camera_not_enough_space_for_burst);
			return;
		}
		if (captureControl.isRunning()) {
			captureControl.stop();
			return;
		}
		// Stop presses return earlier, so only presses that lead to a capture or countdown reset
		// the debounce time.
		lastShotTime = System.currentTimeMillis();
		int timerValue = CameraPreferences.getInstance().getTimerValue();
		// With a timer set, the first press starts the countdown and returns. A press during the
		// countdown cancels it and captures at once.
		if (timerValue > 0) {
			if (ui.isCountDownFinish()) {
				ui.startCountDown(timerValue);
				return;
			}
			ui.cancelCountDown();
		}
		doCapture(isTimeBurst);
	}

	@Override
	public void applySettings(SettingChangedValues changedProperty) {
		// Each flag is handled independently, so one call can apply several changes.
		if (changedProperty.photoSizeChanged) {
			Size photoSize = CameraPreferences.getInstance().getPhotoSize(CameraController.getInstance().getCameraId(), false);
			ui.setupResolution((float) photoSize.getWidth() / photoSize.getHeight());
		}
		if (changedProperty.gridLinesChanged) {
			ui.updateGridLine();
		}
		if (changedProperty.noiseReduction) {
			ui.onFaceDetect(null);
		}
		if (changedProperty.cameraReductionChanged) {
			ui.updateFilter();
		}
		if (changedProperty.straightenChanged) {
			// The refreshed preference is applied immediately using the activity's last known
			// orientation.
			this.straighten = CameraPreferences.getInstance().isStraighten();
			ui.onOrientationChanged(activity.getLastOrientation(), straighten, autoLevel);
		}
		if (changedProperty.autoLevelChanged) {
			this.autoLevel = CameraPreferences.getInstance().isAutoLevel();
			ui.onOrientationChanged(activity.getLastOrientation(), straighten, autoLevel);
		}
		if (changedProperty.collageModeChanged) {
			// Changing collage mode resets the focus control and selects collage 0.
			focusControl.reset();
			ui.setWhichCollage(0);
		}
		if (changedProperty.collageMenuChanged) {
			ui.mOverlayView.invalidate();
		}
		// A resolution change goes through takeBlurShot and restarts the preview. A photo size
		// change only resizes the UI to the new ratio.
		if (changedProperty.resolutionChanged) {
			String cameraId = CameraController.getInstance().getCameraId();
			Size photoSize = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
			takeBlurShot(photoSize, cameraId);
		}
		if (changedProperty.floatingShutterButtonChanged) {
			ui.onFloatingShutterButtonChanged();
		}
		if (changedProperty.timeBurstChanged) {
			ui.updateBurstView();
		}
		if (changedProperty.vignetteChanged) {
			ui.updateVignette();
		}
		if (changedProperty.blurChanged) {
			ui.updateBlur();
		}
		if (changedProperty.watermarkPanelRequested) {
			// The filter popup is closed before the watermark panel opens.
			ui.closeFilterPopup();
			ui.getWatermarkControl().pop();
		}
	}

	@Override
	public void onCountDownStopped() {
		// Voice listening resumes when a countdown stops.
		VoiceController.getInstance().resume();
	}

}
