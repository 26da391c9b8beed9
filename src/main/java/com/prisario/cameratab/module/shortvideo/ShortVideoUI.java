/*
 * Drives the short-video screen on top of FilterUI by wiring preview gestures, zoom and exposure
 * controls, blur and vignette effects, the duration picker and the recording timer to the camera
 * view and to ShortVideoModule. The constructor registers listeners, reads CameraPreferences and
 * calls initControlView, which calls setUpExposure and setupResolution to size the preview and
 * place controls below it. Taps, pinches and flings arrive through the overlay's gesture callbacks
 * and lead to focus, zoom, module switching or recording calls on the module. The module is
 * expected to call showRecordUi and hideRecordUi around a recording, and these swap the idle and
 * recording controls. The duration label, zoom bar and exposure panel share screen space, so
 * several methods hide or restore the label based on the other two.
 */
package com.prisario.cameratab.module.shortvideo;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.App;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SettingActivity;
import com.prisario.cameratab.module.FilterUI;
import com.prisario.cameratab.views.BlurView;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.CircleImageView;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.VerticalSeekBar;
import com.prisario.cameratab.views.VideoTimeView;
import com.prisario.cameratab.views.ZoomSeekBar;
import com.prisario.cameratab.views.rotate.RotateImageView;
import com.prisario.cameratab.views.rotate.RotateTextView;
import com.prisario.camera.view.visible.OnVisiableChangedListener;
import android.view.ScaleGestureDetector;
import com.lb.library.DensityUtil;

import effect.VignetteFilter;
import filter.CameraFilter;
import blur.BlurFilter;

import java.nio.IntBuffer;

import app.camera.CameraController;
import app.camera.CameraUtils;
import app.camera.capture.CameraPreferences;
import app.camera.capture.PhotoSaver;
import app.camera.capture.SystemBarUtils;
import app.camera.capture.ThreadUtil;

public class ShortVideoUI extends FilterUI implements CameraOverlayView.GestureListener, CameraOverlayView.FocusListener {
	RotateTextView mShortVideoDuration;
	private final TextView mAeAfLockText;
	private final VideoTimeView mRecordingTimeView;
	private final VerticalSeekBar mVerticalSeekBar;
	private final ImageView mFilterBtn;
	RotateImageView mResumePauseBtn;
	ZoomSeekBar zoomSeekBar;
	private final BlurView mBlurView;

	/**
	 * Receives recording start and stop calls and onShutter from taps, the timer and the blur
	 * view, and also serves as camera listener, zoom seek bar listener and countdown-finished
	 * listener.
	 */
	private final ShortVideoModule mShortVideoModule;

	/**
	 * Bottom margin for the recording timer in portrait rotations; set in setupResolution and
	 * reused by setRecordingTimeViewRotation for 0 and 180 degrees.
	 */
	private int mRecordingBottomMargin;

	public ShortVideoUI(CameraActivity activity, final ShortVideoModule module, ViewGroup container) {
		super(activity, container);
		mShortVideoModule = module;
		activity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
		mCameraView.setCameraListener(module);
		zoomSeekBar = mRootView.findViewById(R.id.zoom_seekbar);
		// Shared by the zoom bar and the exposure panel, so the duration label stays hidden while
		// either is visible and comes back only when neither is, no recording is running and the
		// filter list is closed.
		OnVisiableChangedListener listener = new OnVisiableChangedListener() {

			@Override
			public void onVisibleChanged() {
				if (zoomSeekBar.getVisibility() == View.VISIBLE || mExposureWrap.getVisibility() == View.VISIBLE) {
					mShortVideoDuration.setVisibility(View.INVISIBLE);
				} else {
					if (!mCameraView.isVideoStarting() && !isFilterRecyclerViewVisible()) {
						mShortVideoDuration.setVisibility(View.VISIBLE);
					}
				}
			}

		};
		mAeAfLockText = mRootView.findViewById(R.id.ae_af_lock_text);
		zoomSeekBar.setOnVisiableChangedListener(listener);
		zoomSeekBar.setOnSeekBarChangeListener(module);
		mExposureWrap.setOnVisiableChangedListener(listener);
		mShortVideoDuration = mRootView.findViewById(R.id.short_video_duration);
		mShortVideoDuration.setOnClickListener(this);
		CameraPreferences prefHelper = CameraPreferences.getInstance();
		int duration = prefHelper.getShortVideoDuration();
		// Integer.MAX_VALUE is the stored value for an unlimited duration, shown with the off
		// label instead of a number of seconds.
		if (duration == Integer.MAX_VALUE) {
			mShortVideoDuration.setText(R.string.short_video_duration_off);
		} else {
			mShortVideoDuration.setText(duration + "s");
		}
		mOverlayView.setGestureListener(this);
		mOverlayView.setFocusListener(this);
		mOverlayView.setOnCountDownFinishedListener(module);
		zoomSeekBar.bindText(mZoomTextView);
		mFilterBtn = mRootView.findViewById(R.id.top_bar_filter);
		mFilterBtn.setOnClickListener(this);
		mRecordingTimeView = mRootView.findViewById(R.id.recording_time_view);
		// The timer limit is the duration in seconds times 1000, with MAX_VALUE passed through
		// unchanged so the multiplication cannot overflow.
		if (duration == Integer.MAX_VALUE) {
			mRecordingTimeView.setMaxTime(Integer.MAX_VALUE);
		} else {
			mRecordingTimeView.setMaxTime(duration * 1000);
		}
		// When the timer reaches its limit, recording is stopped only if it is still running, so a
		// late count callback after a manual stop does nothing.
		mRecordingTimeView.setOnCountListener(new VideoTimeView.CountListener() {
			@Override
			public void onCountFinished() {
				if (mCameraView.isVideoStarting()) {
					module.stopRecording(mCameraView);
				}
			}
		});
		mVerticalSeekBar = mRootView.findViewById(R.id.vignette_seekbar);
		// Each change is applied both to the camera view's stored parameter and to a live
		// VignetteFilter if one is in the filter chain, so the value survives a chain rebuild and
		// shows at once.
		mVerticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mCameraView.setVignetteParameter(progress);
				CameraFilter filter = mCameraView.getFilter(VignetteFilter.class);
				if (filter != null) {
					((VignetteFilter) filter).setVignetteParameter(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		// 80 is the starting vignette strength whenever the effect is enabled; updateVignette
		// applies the same value.
		if (prefHelper.isVignetteEnable()) {
			mVerticalSeekBar.setVisibility(View.VISIBLE);
			int value = 80;
			mCameraView.setVignetteParameter(value);
		}

		// 色温
		mCameraView.setColorTemperature(50);

		mBlurView = mRootView.findViewById(R.id.blur_view);
		// The blur center and radius are kept in the camera view and mirrored into the active
		// BlurFilter, the same pattern as the vignette seek bar.
		mBlurView.setOnBlurChangedListener(new BlurView.OnBlurChangedListener() {
			@Override
			public void onCenterChanged(float cx, float cy) {
				mCameraView.setBlurCenter(cx, cy);
				CameraFilter filter = mCameraView.getFilter(BlurFilter.class);
				if (filter != null) {
					((BlurFilter) filter).setBlurCenter(cx, cy);
				}
			}

			@Override
			public boolean interceptTouch() {
				return false;
			}

			// Same steps as a non focus-shoot tap in onSingleTapUp, except that the filter popup
			// is closed here without ending the tap; the exposure panel is set to hide 2000 ms
			// later.
			@Override
			public void onTap(int mX, int mY) {
				mOverlayView.startFocusAnim(mX, mY);
				if (!isCountDownFinish()) {
					module.startRecording(mCameraView, true);
				}
				mAeAfLockText.setVisibility(View.INVISIBLE);
				closeFilterPopup();
				startFocus(mX, mY);
				mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
				mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
			}

			@Override
			public void onRadiusChanged(int radius) {
				CameraFilter filter = mCameraView.getFilter(BlurFilter.class);
				if (filter != null) {
					// The radius is stored as a fraction of the shorter side. A radius of 360 on a
					// 1080x1920 view gives 0.333. The shortSide > 0 check skips the division before the
					// view has been laid out.
					int shortSide = Math.min(mCameraView.getWidth(), mCameraView.getHeight());
					if (shortSide > 0) {
						float blurRadius = ((float) radius / shortSide);
						mCameraView.setBlurRadius(blurRadius);
						((BlurFilter) filter).setBlurRadius(blurRadius);
					}
				}
			}
		});
		// Starting blur radius as a fraction of the shorter preview side, matching the units
		// onRadiusChanged computes.
		mCameraView.setBlurRadius(0.32f);
		setFilterRecyclerView(mRootView);
		initControlView(prefHelper.getCameraId());
		mRootView.findViewById(R.id.close_filter).setOnClickListener(this);

		// Configures the shutter for short-video mode with zoom enabled; the long-click listener
		// is cleared and the floating shutter is hidden in this module.
		mShutterBtn.setZoomEnable(true);
		mShutterBtn.setMode(ShutterButton.ShutterMode.SHORT_VIDEO);
		mShutterBtn.setImageResource(R.drawable.vector_shutter_short_video_default);
		mShutterBtn.setVisibility(View.VISIBLE);
		mShutterBtn.setOnLongClickListener(null);
		mFloatingShutterButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Places the recording timer for the given UI rotation. For 0 or 180 it sits bottom-center at
	 * mRecordingBottomMargin. For 90 or 270 it is vertically centered on the right or left, and
	 * the bottom margin is half the screen height minus the preview's center; with screenHeight
	 * 2000 and preview top 200, bottom 1640, the center is 920 and the margin 80, moving the timer
	 * up toward the preview center.
	 */
	private void setRecordingTimeViewRotation(int rotation) {
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRecordingTimeView.getLayoutParams();
		int gravity;
		if (rotation == 0 || rotation == 180) {
			layoutParams.bottomMargin = mRecordingBottomMargin;
			gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		} else {
			layoutParams.bottomMargin = App.screenHeight / 2 - (previewLayout.getTop() + previewLayout.getBottom()) / 2;
			gravity = Gravity.CENTER_VERTICAL | (rotation == 90 ? Gravity.RIGHT : Gravity.LEFT);
		}
		layoutParams.gravity = gravity;
		mRecordingTimeView.setLayoutParams(layoutParams);
		mRecordingTimeView.setRotation(rotation);
	}

	@Override
	public int getLayoutId() {
		return R.layout.short_video_module;
	}
	
	/**
	 * Moves the blur center to the focus point, hides the duration label, and shows a reset
	 * exposure panel only when metering is supported for the current camera. If requestFocus
	 * returns true the zoom bar is hidden while focus runs; otherwise notifyFinishFocus is called
	 * right away so the focus UI does not wait for a result that will not come.
	 */
	private void startFocus(float mX, float mY) {
		mBlurView.setCenterPosition((int) mX, (int) mY);
		mShortVideoDuration.setVisibility(View.INVISIBLE);
		mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
		if (camera2Info.isMeteringSupported(CameraController.getInstance().getCameraId())) {
			CameraController.getInstance().resetExposure();
			mExposureWrap.setVisibility(View.VISIBLE);
			mOverlayView.resetExposureValue();
		}
		if (CameraController.getInstance().requestFocus(true, mX, mY, mCameraView.getWidth(), mCameraView.getHeight())) {
			zoomSeekBar.setVisibility(View.INVISIBLE);
		} else {
			notifyFinishFocus();
		}
	}

	public boolean isTorchBtnShown() {
		return mFlashBtn.getVisibility() == View.VISIBLE;
	}

	/**
	 * Must be called again for each camera id, since zoom, flash, exposure range, resolution count
	 * and preview size all depend on it. Zoom controls are enabled only when the maximum zoom is
	 * above 1.0.
	 */
	public void initControlView(String cameraId) {
		setUpExposure(cameraId);
		final float maxRate = camera2Info.getMaxZoom(cameraId);
		if (maxRate > 1.0) {
			zoomSeekBar.postCallbacks(0l);
			mZoomTextView.setText("1.0x");
			mOverlayView.setIsZoomSupport(true);
			mShutterBtn.isZoomSupported(true);
			mActivity.setDotVisibly(View.VISIBLE, true);
			zoomSeekBar.setMaxSpaces(maxRate);
		} else {
			mOverlayView.setIsZoomSupport(false);
			mShutterBtn.isZoomSupported(false);
			mActivity.setDotVisibly(View.INVISIBLE, true);
		}
		final View torchSpace = mRootView.findViewById(R.id.torch_space);
		if (camera2Info.isFlashSupported(cameraId)) {
			mFlashBtn.setVisibility(View.VISIBLE);
			mTorchBtnRecording.setVisibility(View.VISIBLE);
			torchSpace.setVisibility(View.VISIBLE);
			mTorchBtnRecording.setOnClickListener(this);
			setupTorchButton(CameraPreferences.getInstance().getTorchState(cameraId));
		} else {
			mFlashBtn.setVisibility(View.GONE);
			torchSpace.setVisibility(View.GONE);
			mTorchBtnRecording.setVisibility(View.GONE);
		}
		final View resolutionSpace = mRootView.findViewById(R.id.resolution_space);
		if (camera2Info.getResolutionCount(cameraId) > 0) {
			mResolutionBtn.setVisibility(View.VISIBLE);
			resolutionSpace.setVisibility(View.VISIBLE);
		} else {
			mResolutionBtn.setVisibility(View.GONE);
			resolutionSpace.setVisibility(View.GONE);
		}
		final float resolution = CameraPreferences.getInstance().getShortVideoResolution(cameraId);
		setupResolution(resolution);
		// When a preview is running it is stopped on the calling thread, then restarted on a
		// worker thread at the picture size that best fits the chosen aspect ratio.
		if (CameraController.getInstance().isPreviewing()) {
			CameraController.getInstance().stopPreview();
			ThreadUtil.execute(new Runnable() {
				@Override
				public void run() {
					Size size = CameraUtils.getOptimalSize(camera2Info.getPictureSizes(cameraId), resolution);
					CameraController.getInstance().startPreview(size.getWidth(), size.getHeight(), 0, 0);
				}
			});

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.top_bar_setting) {
			SettingActivity.open(mActivity);
		} else if (id == R.id.top_bar_flash || id == R.id.top_bar_torch_recording) {
			onClickTorch();
		} else if (id == R.id.top_bar_resolution) {
			onClickResolution(v, false);
		} else if (id == R.id.top_bar_more) {
			onClickMore(v);
		} else if (id == R.id.top_bar_filter) {
			if (!isFilterRecyclerViewVisible()) {
				mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
				mExposureWrap.setVisibility(View.INVISIBLE);
				zoomSeekBar.setVisibility(View.INVISIBLE);
			}
			// Before the filter list opens, a pending exposure hide is cancelled and both the
			// exposure panel and zoom bar are hidden so they do not overlap it; popupFilter runs
			// in both cases.
			popupFilter();
		} else if (id == R.id.shoot_btn) {
			mActivity.getShootView().setTop(previewLayout.getTop());
			mActivity.getShootView().setBottom(previewLayout.getBottom());
			mActivity.getShootView().startAnimator();
			mCameraView.takeShot(new PhotoCameraView.PhotoCaptureCallback() {

				@Override
				public void onFrameCaptured(final IntBuffer buffer, final int width, final int height) {
					ThreadUtil.execute(new Runnable() {
						@Override
						public void run() {
							final Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
							bmp.copyPixelsFromBuffer(buffer);

							// setScale(1, -1) flips the rows; without front mirroring the extra
							// postScale(-1, 1) makes a total scale of (-1, -1), a 180 degree turn.
							// The result is then rotated by the controller orientation modulo 360.
							Matrix matrix = new Matrix();
							matrix.setScale(1, -1);
							if (!CameraPreferences.getInstance().isFrontCameraMirror()) {
								matrix.postScale(-1, 1);
							}
							matrix.postRotate(CameraController.getInstance().getOrientation() % 360);
							Bitmap newBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
							PhotoSaver.saveBitmap(newBitmap, mActivity, null, null);
						}
					});

				}
			});
		} else if (id == R.id.short_video_duration) {
			int duration = CameraPreferences.getInstance().getShortVideoDuration();
			if (duration == Integer.MAX_VALUE) {
				duration = 15;
			} else {
				duration *= 2;
				if (duration > 60) {
					duration = Integer.MAX_VALUE;
				}
			}
			if (duration == Integer.MAX_VALUE) {
				mShortVideoDuration.setText(R.string.short_video_duration_off);
			} else {
				mShortVideoDuration.setText(duration + "s");
			}
			CameraPreferences.getInstance().setShortVideoDuration(duration);
			if (duration == Integer.MAX_VALUE) {
				mRecordingTimeView.setMaxTime(Integer.MAX_VALUE);
			} else {
				mRecordingTimeView.setMaxTime(duration * 1000);
			}
			// The label, stored preference, timer limit and shutter button are all updated here so
			// they agree before the next recording.
			mShutterBtn.updateShortVideoDuration();
		} else if (v.getId() == R.id.video_resume_pause_btn) {
			if (v.isSelected()) {
				mResumePauseBtn.setSelected(false);
				mRecordingTimeView.continueCount();
				mCameraView.resumeRecord();
			} else {
				mResumePauseBtn.setSelected(true);
				mRecordingTimeView.pauseCount();
				mCameraView.pauseRecord();
			}
		} else if (v.getId() == R.id.close_filter) {
			onCloseFilter();
		}
	}

	/**
	 * When the filter list closes, the duration label returns only if the zoom bar is hidden and
	 * no recording is running.
	 */
	@Override
	protected void onFilterLayoutVisibleChanged(boolean visible) {
		if (visible) {
			mShortVideoDuration.setVisibility(View.INVISIBLE);
			mExposureWrap.setVisibility(View.INVISIBLE);
			zoomSeekBar.setVisibility(View.INVISIBLE);
		} else {
			if (zoomSeekBar.getVisibility() == View.VISIBLE || mCameraView.isVideoStarting()) {
				return;
			}
			mShortVideoDuration.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFling(boolean toRight, boolean horizontal) {
		if (mCameraView.isVideoStarting()) {
			return;
		}
		if (horizontal) {
			mActivity.getModulePicker().fling(toRight);
		} else {
			mActivity.switchCamera();
		}
	}

	@Override
	public void onSingleTapUp(float startPixelX, float startPixelY) {
		// A tap that closes the filter popup is consumed and does nothing else.
		if (closeFilterPopup()) {
			return;
		}

		// With focus-shoot on, a tap starts recording, or calls onShutter once the countdown has
		// finished. Otherwise it focuses at the tap point.
		if (mActivity.canFocusShoot()) {
			if (isCountDownFinish()) {
				mShortVideoModule.onShutter();
			} else {
				mShortVideoModule.startRecording(mCameraView, true);
			}
		} else {
			mOverlayView.startFocusAnim(startPixelX, startPixelY);
			if (!isCountDownFinish()) {
				mShortVideoModule.startRecording(mCameraView, true);
			}
			mAeAfLockText.setVisibility(View.INVISIBLE);
			startFocus(startPixelX, startPixelY);
			mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
			mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
		}
	}

	/**
	 * A long press shows the AE/AF lock label and focuses at the point; unlike a tap, no delayed
	 * hide of the exposure panel is posted here.
	 */
	@Override
	public void onLongPress(float startPixelX, float startPixelY) {
		mAeAfLockText.setVisibility(View.VISIBLE);
		startFocus(startPixelX, startPixelY);
	}

	/**
	 * Pinching cancels any pending zoom bar callbacks, shows the zoom bar, and hides the exposure
	 * panel with its pending hide cancelled.
	 */
	@Override
	public void onScaleBegin() {
		closeFilterPopup();
		zoomSeekBar.removeCallbacks();
		zoomSeekBar.setVisibility(View.VISIBLE);
		mExposureWrap.setVisibility(View.INVISIBLE);
		mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
	}

	/**
	 * The zoom text rounds to one decimal: scale 2.46 gives round(24.6) = 25, shown as 2.5x.
	 * Progress maps 1..maxRate to 0..100; with maxRate 8 and scale 4.5 it is 3.5 / 7 * 100 = 50.
	 */
	@Override
	public void onScale(ScaleGestureDetector detector) {
		final String mCameraId = CameraController.getInstance().getCameraId();
		final float maxRate = camera2Info.getMaxZoom(mCameraId);
		float scale = CameraController.getInstance().scaleZoom(detector.getScaleFactor());
		mZoomTextView.setText(Math.round(scale * 10) / 10f + "x");
		zoomSeekBar.setProgress((int) ((scale - 1) / (maxRate - 1) * 100));
	}

	@Override
	public void onScaleEnd() {
		// Passes a 2500 delay to the zoom bar's callbacks, where initControlView passes 0.
		zoomSeekBar.postCallbacks(2500);
	}

	/**
	 * Puts the exposure seek bar at its midpoint; with a range of 240 from setUpExposure the
	 * progress becomes 120.
	 */
	@Override
	public void onResetExposureValue() {
		final int max = mExposureSeekBar.getMax();
		mExposureSeekBar.setProgress(max / 2);
	}

	@Override
	public void onLockExposureStart() {
		mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
		mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
	}

	/**
	 * Shows the duration label unless the zoom bar or exposure panel is visible; it never hides
	 * the label.
	 */
	public void setShortVideoDurationViewVisibility() {
		if (zoomSeekBar.getVisibility() != View.VISIBLE && mExposureWrap.getVisibility() != View.VISIBLE) {
			mShortVideoDuration.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The seek bar range is the exposure span times 10, so min -12 and max 12 give 240 steps. A
	 * maximum of 0 or less counts as unsupported and the panel is gone. Focus lock is cleared, and
	 * the focus cancel and label hide are posted to the UI thread.
	 */
	@Override
	public void setUpExposure(String cameraId) {
		int exposureMax = camera2Info.getMaxExposure(cameraId);
		int min = camera2Info.getMinExposure(cameraId);
		mOverlayView.supportExposure(exposureMax > 0);
		if (exposureMax > 0) {
			mExposureSeekBar.setMax((exposureMax - min) * 10);
			mOverlayView.resetExposureValue();
		} else {
			mExposureWrap.setVisibility(View.GONE);
		}
		mOverlayView.setLockFocus(false);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mOverlayView.cancelFocus(false);
				mAeAfLockText.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * The ratio is compared exactly against 1, 4/3 and 16/9; any other value is treated as full
	 * screen and replaced by screenRate. The preview is screen-wide and width times ratio tall, so
	 * 1080 at 4/3 gives 1440.
	 */
	public void setupResolution(float rate) {
		FrameLayout.LayoutParams layoutParams = resetPreviewLayoutParams();
		int shutterBtnHeight = mActivity.getShutterBtnHeight();
		if (rate == 1.0f) {
			mResolutionBtn.setImageResource(R.drawable.vector_resolution1x1);
			layoutParams = calculate1X1Rate(layoutParams, shutterBtnHeight);
		} else if (rate == 4.0f / 3.0f) {
			mResolutionBtn.setImageResource(R.drawable.vector_resolution4x3);
			layoutParams = calculate4X3Rate(layoutParams, shutterBtnHeight);
		} else if (rate == 16.0f / 9.0f) {
			mResolutionBtn.setImageResource(R.drawable.vector_resolution16x9);
			layoutParams = calculate16X9Rate(layoutParams, shutterBtnHeight);
		} else {
			mResolutionBtn.setImageResource(R.drawable.vector_resolution_full);
			rate = screenRate;
		}
		float controlBottomSpace = calculateRemainDisposableSpace(screenRate, shutterBtnHeight);

		// updateShutterLayout receives the raw remaining space before it is clamped to zero below.
		mActivity.updateShutterLayout(controlBottomSpace);
		layoutParams.width = App.screenWidth;
		layoutParams.height = (int) (layoutParams.width * rate);

		previewLayout.setLayoutParams(layoutParams);
		mActivity.setBlurImageViewLayout(layoutParams);

		mBlurView.setVisibility(CameraPreferences.getInstance().isBlurEnable() ? View.VISIBLE : View.INVISIBLE);

		// Written as not-greater-than-zero so a NaN space is clamped to 0 as well as a negative
		// one.
		if (!(controlBottomSpace > 0)) {
			controlBottomSpace = 0;
		}
		// 更改 zoomSeekBar, exposureWrap, zoomTextView 位置
		int mVideoBottomMargin = (int) (DensityUtil.dp2px(mActivity, 56) +
				controlBottomSpace) + shutterBtnHeight;
		FrameLayout.LayoutParams exposureWrapParam = (FrameLayout.LayoutParams) mExposureWrap.getLayoutParams();
		exposureWrapParam.bottomMargin = mVideoBottomMargin + DensityUtil.dp2px(mActivity, 8);
		mExposureWrap.setLayoutParams(exposureWrapParam);

		FrameLayout.LayoutParams zoomSeekbarParam = (FrameLayout.LayoutParams) zoomSeekBar.getLayoutParams();
		zoomSeekbarParam.bottomMargin = mVideoBottomMargin;
		zoomSeekBar.setLayoutParams(zoomSeekbarParam);

		FrameLayout.LayoutParams zoomTextParam = (FrameLayout.LayoutParams) mZoomTextView.getLayoutParams();
		zoomTextParam.bottomMargin = mVideoBottomMargin + DensityUtil.dp2px(mActivity, 50);
		mZoomTextView.setLayoutParams(zoomTextParam);
		// The recording timer sits 56 dp below the exposure panel, which itself is 8 dp above the
		// zoom bar's margin; the timer margin is applied now only in portrait rotations, and
		// setRecordingTimeViewRotation covers the others.
		mRecordingBottomMargin = exposureWrapParam.bottomMargin - DensityUtil.dp2px(mActivity, 56);
		if (mRecordingTimeView.getRotation() == 0 || mRecordingTimeView.getRotation() == 180) {
			FrameLayout.LayoutParams recordingParam = (FrameLayout.LayoutParams) mRecordingTimeView.getLayoutParams();
			recordingParam.bottomMargin = mRecordingBottomMargin;
			mRecordingTimeView.setLayoutParams(recordingParam);
		}

		FrameLayout.LayoutParams shortVideoParam = (FrameLayout.LayoutParams) mShortVideoDuration.getLayoutParams();
		shortVideoParam.bottomMargin = exposureWrapParam.bottomMargin;
		mShortVideoDuration.setLayoutParams(shortVideoParam);
		setShortVideoDurationViewVisibility();

		// Posted so it runs after layout, when the preview's top and bottom reflect the new size.
		mCameraView.post(new Runnable() {
			@Override
			public void run() {
				int previewTop = previewLayout.getTop();
				int previewBottom = previewLayout.getBottom();
				int topMargin = SystemBarUtils.getStatusBarHeight(mActivity);
				FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mAeAfLockText.getLayoutParams();
				// If the preview starts above the status bar or more than 1.5 label heights below
				// it, the AE/AF label goes just under the status bar; otherwise it sits 12 dp
				// inside the preview top.
				if (previewTop < topMargin || previewTop > topMargin + mAeAfLockText.getHeight() * 1.5f) {
					param.topMargin = topMargin + DensityUtil.dp2px(mActivity, 6);
				} else {
					param.topMargin = previewTop + DensityUtil.dp2px(mActivity, 12);
				}
				mAeAfLockText.setLayoutParams(param);
				mAeAfLockText.setAlpha(1.0f);
				// Selected state marks the duration label as extending below the preview.
				mShortVideoDuration.setSelected(mShortVideoDuration.getBottom() > previewBottom);
			}
		});
	}

	/**
	 * Swaps to recording controls and starts the timer. The resume/pause button is made only when
	 * the timer reports isMaxTime, is built once with the camera switch button's size and
	 * rotation, and later reused; its id routes clicks to onClick. The tag records whether it
	 * applies to the current recording.
	 */
	public void showRecordUi() {
		mShortVideoDuration.setVisibility(View.INVISIBLE);
		mRecordingTimeView.startCount();
		mRecordingTimeView.setAlpha(1.0f);
		mShootBtn.setVisibility(View.VISIBLE);
		mActivity.getGalleryBtn().setVisibility(View.GONE);
		mTopBar.setVisibility(View.INVISIBLE);
		ImageView cameraSwitchBtn = mActivity.getCameraSwitchBtn();
		cameraSwitchBtn.setVisibility(View.INVISIBLE);
		mActivity.getModulePicker().setVisibility(View.INVISIBLE);
		mRootView.findViewById(R.id.top_bar_recording).setVisibility(View.VISIBLE);
		mShutterBtn.setImageResource(R.drawable.vector_shutter_short_video_recording);
		mOverlayView.setShowFaceRect(false);
		closeFilterPopup();

		if (mRecordingTimeView.isMaxTime()) {
			if (mResumePauseBtn == null) {
				mResumePauseBtn = new CircleImageView(mActivity);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cameraSwitchBtn.getWidth(), cameraSwitchBtn.getHeight());
				layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.START;
				mResumePauseBtn.setImageResource(R.drawable.video_pause_resume_selector);
				mActivity.getCameraBtnLayout().addView(mResumePauseBtn, layoutParams);
				mResumePauseBtn.setId(R.id.video_resume_pause_btn);
				mResumePauseBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
				mResumePauseBtn.setOnClickListener(this);
				mResumePauseBtn.setRotation(cameraSwitchBtn.getRotation());
			} else {
				mResumePauseBtn.setVisibility(View.VISIBLE);
			}
			mResumePauseBtn.setSelected(false);
			mResumePauseBtn.setTag(true);
		} else if (mResumePauseBtn != null) {
			mResumePauseBtn.setTag(false);
		}

		setRecordingTimeViewRotation((int) mShootBtn.getRotation());
	}

	/**
	 * Reverses showRecordUi, and cancels the timer and the shutter's progress animation so a
	 * following recording starts from zero.
	 */
	public void hideRecordUi() {
		setShortVideoDurationViewVisibility();
		mRecordingTimeView.cancelCount();
		mRecordingTimeView.setAlpha(0.0f);
		mShootBtn.setVisibility(View.GONE);
		mActivity.getGalleryBtn().setVisibility(View.VISIBLE);
		mTopBar.setVisibility(View.VISIBLE);
		mActivity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
		mActivity.getModulePicker().setVisibility(View.VISIBLE);
		mRootView.findViewById(R.id.top_bar_recording).setVisibility(View.INVISIBLE);
		mShutterBtn.stopProgressAnimator();
		mShutterBtn.setImageResource(R.drawable.vector_shutter_short_video_default);
		mOverlayView.setShowFaceRect(true);
		if (mResumePauseBtn != null) {
			mResumePauseBtn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * After the countdown is cancelled the duration label can return if the zoom bar and exposure
	 * panel are hidden.
	 */
	@Override
	public void cancelCountDown() {
		super.cancelCountDown();
		setShortVideoDurationViewVisibility();
	}

	/**
	 * The filter popup is closed and the duration label hidden while the countdown runs.
	 */
	@Override
	public void startCountDown(int seconds) {
		super.startCountDown(seconds);
		closeFilterPopup();
		mShortVideoDuration.setVisibility(View.INVISIBLE);
	}

	/**
	 * The filter is applied to the camera view first, then the filter button shows whether it is
	 * the default, compared by identity. On the main thread with the button present it updates at
	 * once; otherwise the update is posted to the camera view.
	 */
	@Override
	protected void setFilter(final CameraFilter filter) {
		mCameraView.setFilter(filter);

		final CameraFilter defaultFilter = mActivity.getCameraFilterFactory().getDefaultFilter();
		if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
			if (mFilterBtn != null) {
				mFilterBtn.setImageResource(filter == defaultFilter ? R.drawable.vector_filter : R.drawable.vector_filter_selected);
				return;
			}
		}
		mCameraView.post(new Runnable() {
			@Override
			public void run() {
				if (mFilterBtn != null)
					mFilterBtn.setImageResource(filter == defaultFilter ? R.drawable.vector_filter : R.drawable.vector_filter_selected);
			}
		});
	}

	/**
	 * Rotates the recording-only controls and repositions the timer, in addition to what FilterUI
	 * rotates.
	 */
	@Override
	public void uiRotate(int rotation, boolean animation) {
		super.uiRotate(rotation, animation);
		mTorchBtnRecording.uiRotate(rotation, animation);
		mShootBtn.uiRotate(rotation, animation);
		mShortVideoDuration.uiRotate(rotation, animation);
		setRecordingTimeViewRotation(rotation);
	}

	public void updateFilter() {
		mCameraView.updateGroupFilter();
	}


	/**
	 * 更新景深效果
	 */
	public void updateBlur() {
		// When blur is turned on, both the blur overlay and the camera view's blur are reset, so
		// center and radius start fresh.
		boolean blur = CameraPreferences.getInstance().isBlurEnable();
		mBlurView.setVisibility(blur ? View.VISIBLE : View.INVISIBLE);
		if (blur) {
			mBlurView.reset();
			mCameraView.resetBlur();
		}
	}

	/**
	 * 更新暗角效果
	 */
	public void updateVignette() {
		// Uses the same starting strength of 80 as the constructor; when disabled only the seek
		// bar is hidden here.
		if (CameraPreferences.getInstance().isVignetteEnable()) {
			mVerticalSeekBar.setVisibility(View.VISIBLE);
			int value = 80;
			mCameraView.setVignetteParameter(value);
		} else {
			mVerticalSeekBar.setVisibility(View.GONE);
		}
	}

}
