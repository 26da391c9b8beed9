/*
 * Builds and drives the manual ("pro") photo screen on top of CommonUI and forwards user actions
 * to ProCameraModule and the shared CameraController. The constructor wires the overlay gestures,
 * the vignette seek bar, the blur view and the shutter, then calls initControlView.
 * initControlView shows the ISO, exposure time, EV, AF and AWB buttons according to what
 * camera2Info reports for a camera id, and restarts the preview at the saved photo ratio. onClick
 * opens these buttons' panels one at a time, tracked by currentProView. A tap focuses and may post
 * snapRunnable to shoot 1.5 s later. setupResolution sizes the preview and places the toolbar,
 * floating shutter and lock label.
 */
package com.prisario.cameratab.module.pro;

import android.graphics.Color;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.App;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SettingActivity;
import com.prisario.cameratab.dialog.ProResetDialogBuilder;
import com.prisario.cameratab.module.CommonUI;
import com.prisario.cameratab.views.BlurView;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.DoubleLineTextView;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.VerticalSeekBar;
import com.prisario.cameratab.views.rotate.RotateImageView;
import android.view.ScaleGestureDetector;
import com.lb.library.DensityUtil;
import com.lb.library.ToastUtil;

import effect.VignetteFilter;
import filter.CameraFilter;
import blur.BlurFilter;

import app.camera.CameraController;
import app.camera.CameraUtils;

import app.camera.capture.ThreadUtil;
import app.camera.capture.CameraPreferences;
import app.camera.capture.SystemBarUtils;

/**
 * The constructor registers this class as the overlay's gesture listener and as the click listener
 * of every pro button, so taps, flings, pinches and button presses all arrive at the methods
 * below.
 */
public class ProUI extends CommonUI implements CameraOverlayView.GestureListener {

	/**
	 * Label shown by a long press (onLongPress), hidden by a tap and set to GONE by setUpExposure;
	 * its top margin is set after layout in setupResolution.
	 */
	private final TextView mAeAfLockText;

	private final BlurView mBlurView;
	private final VerticalSeekBar mVerticalSeekBar;

	private DoubleLineTextView btnIso;
	private DoubleLineTextView btnExposureTime;
	private DoubleLineTextView btnEv;
	private DoubleLineTextView btnAF;
	private DoubleLineTextView btnAWB;
	private RotateImageView btnReset;
	/**
	 * Row holding the pro buttons; startCountDown hides it and cancelCountDown shows it again, and
	 * setupResolution sets its bottom margin.
	 */
	View mFunctionLayout;

	/**
	 * Parent of the inflated setting panels; initControlView empties it whenever the controls are
	 * rebuilt for a camera.
	 */
	private FrameLayout mFunctionContainer;
	/**
	 * Each panel field stays null until its button is first pressed; onClick re-reads it from
	 * mFunctionContainer on every press, so a panel removed by initControlView is inflated and
	 * bound again.
	 */
	private ProISOView mISOFunctionView;
	private ProExposureTimeView mExposureTimeFunctionView;
	private ProEVView mEVFunctionView;
	private ProAFView mAFFunctionView;
	private ProAwbView mAwbFunctionView;
	/**
	 * The panel last opened through onClick; at most one panel is visible, and a tap on the
	 * preview or hideProFunctionView hides it.
	 */
	private View currentProView;

	private ProCameraModule mProModule;

	/**
	 * Delayed shot used by tap-to-shoot; callers remove it before posting it again, so several
	 * taps within 1500 ms give one shot, timed from the last tap.
	 */
	private Runnable snapRunnable = new Runnable() {
		@Override
		public void run() {
			mProModule.onShutter();
		}
	};

	/**
	 * The module is stored before any listener is attached, because the callbacks below call into
	 * it; initControlView runs last so the buttons match the saved camera id.
	 */
	public ProUI(CameraActivity cameraActivity, ProCameraModule proCameraModule, ViewGroup parent) {
		super(cameraActivity, parent);
		this.mProModule = proCameraModule;
		cameraActivity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
		mFunctionLayout = mRootView.findViewById(R.id.pro_function_layout);
		mCameraView = mRootView.findViewById(R.id.gl_surface_view);
		mCameraView.setCameraListener(proCameraModule);
		mCameraView.setFilter(cameraActivity.getCameraFilterFactory().getCurrentFilter());
		mOverlayView.setGestureListener(this);
		mOverlayView.setOnCountDownFinishedListener(proCameraModule);
		mOverlayView.setLockFocus(false);

		mFunctionContainer = mRootView.findViewById(R.id.pro_function_container);
		btnIso = mRootView.findViewById(R.id.btn_iso);
		btnIso.setOnClickListener(this);
		btnExposureTime = mRootView.findViewById(R.id.btn_exposure_time);
		btnExposureTime.setOnClickListener(this);
		btnEv = mRootView.findViewById(R.id.btn_ev);
		btnEv.setOnClickListener(this);
		btnAF = mRootView.findViewById(R.id.btn_af);
		btnAF.setOnClickListener(this);
		btnAWB = mRootView.findViewById(R.id.btn_awb);
		btnAWB.setOnClickListener(this);
		btnReset = mRootView.findViewById(R.id.btn_reset);
		btnReset.setOnClickListener(this);
		mAeAfLockText = mRootView.findViewById(R.id.ae_af_lock_text);

		mVerticalSeekBar = mRootView.findViewById(R.id.vignette_seekbar);
		// Progress goes both to the camera view and, when a VignetteFilter is in the view's filter
		// chain, to that filter; without the filter only the view parameter changes.
		mVerticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mCameraView.setVignetteParameter(progress);

				CameraFilter cameraFilter = mCameraView.getFilter(VignetteFilter.class);
				if (cameraFilter != null) {
					((VignetteFilter) cameraFilter).setVignetteParameter(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		// 80 is the starting vignette strength when the feature is enabled; updateVignette applies
		// the same value.
		if (CameraPreferences.getInstance().isVignetteEnable()) {
			mVerticalSeekBar.setVisibility(View.VISIBLE);
			mCameraView.setVignetteParameter(80);
		}

		// The same colour temperature value that the reset dialog restores.
		mCameraView.setColorTemperature(50);

		mBlurView = mRootView.findViewById(R.id.blur_view);
		// Blur changes are applied twice, to the camera view and to the BlurFilter if one is
		// present, so both hold the same radius and centre.
		mBlurView.setOnBlurChangedListener(new BlurView.OnBlurChangedListener() {
			@Override
			public void onRadiusChanged(int radius) {
				CameraFilter cameraFilter = mCameraView.getFilter(BlurFilter.class);
				if (cameraFilter != null) {
					// The radius is normalised by the preview's shorter side. For example, radius = 270
					// on a 1080x1440 view gives 270 / 1080 = 0.25. The min > 0 check skips the
					// update before layout, when the size is still zero.
					final float min = Math.min(mCameraView.getWidth(), mCameraView.getHeight());
					if (min > 0) {
						final float blurRadius = radius / min;
						mCameraView.setBlurRadius(blurRadius);
						((BlurFilter) cameraFilter).setBlurRadius(blurRadius);
					}
				}
			}

			@Override
			public void onCenterChanged(float x, float y) {
				mCameraView.setBlurCenter(x, y);
				CameraFilter cameraFilter = mCameraView.getFilter(BlurFilter.class);
				if (cameraFilter != null) {
					((BlurFilter) cameraFilter).setBlurCenter(x, y);
				}
			}

			// Returning false leaves touches to the normal handling rather than having the blur
			// view consume them.
			@Override
			public boolean interceptTouch() {
				return false;
			}

			// Follows the same path as onSingleTapUp (focus animation, focus, optional delayed
			// shot), but it does not close an open panel or cancel a running count-down.
			@Override
			public void onTap(int x, int y) {
				mOverlayView.startFocusAnim(x, y);
				mAeAfLockText.setVisibility(View.INVISIBLE);
				startFocus(x, y);

				if (!cameraActivity.canFocusShoot()) {
					return;// 对焦拍照
				}
				if (moreView != null && !moreView.canShow()) { // 更多菜单展开时不能拍照
					return;
				}
				if (photoResolutionView != null && !photoResolutionView.canShow()) {
					return;
				}
				mRootView.removeCallbacks(snapRunnable);
				mRootView.postDelayed(snapRunnable, 1500);

			}

		});
		// Initial radius as a fraction of the preview's shorter side, the same unit
		// onRadiusChanged produces; on a 1080 px wide preview 0.32 is about 346 px.
		mCameraView.setBlurRadius(0.32f);

		// The long click on the shutter is routed to onLongPress(View), which only shows a toast.
		mShutterBtn.setMode(ShutterButton.ShutterMode.PHOTO);
		mShutterBtn.setImageResource(R.drawable.photo_shutter_selector);
		mShutterBtn.setOnLongClickListener(this);
		cameraActivity.updateShutterBtnFunction();
		initControlView(CameraPreferences.getInstance().getCameraId());
	}

	/**
	 * Metering reset happens only when the current camera supports metering. The blur centre
	 * follows the touch point. If requestFocus accepts the request, the AF panel (when inflated)
	 * is reset out of manual focus; if it refuses, notifyFinishFocus is called at once.
	 */
	private void startFocus(float x, float y) {
		if (camera2Info.isMeteringSupported(CameraController.getInstance().getCameraId())) {
			mOverlayView.resetExposureValue(); // 对焦重制曝光值为零
		}
		mBlurView.setCenterPosition((int) x, (int) y);
		if (CameraController.getInstance().requestFocus(false, x, y, mCameraView.getWidth(), mCameraView.getHeight())) {
			if (mAFFunctionView != null) {
				mAFFunctionView.reset();
			}
		} else {
			notifyFinishFocus();
		}

	}

	/**
	 * Turns the labels of the five value buttons back to white; the reset button is left as it is.
	 */
	public void clearSelect() {
		btnAWB.setTextColor(Color.WHITE);
		btnIso.setTextColor(Color.WHITE);
		btnExposureTime.setTextColor(Color.WHITE);
		btnEv.setTextColor(Color.WHITE);
		btnAF.setTextColor(Color.WHITE);
	}

	/**
	 * Restores the shutter function and the function row that startCountDown hid.
	 */
	@Override
	public void cancelCountDown() {
		super.cancelCountDown();
		mActivity.updateShutterBtnFunction();
		mFunctionLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public int getLayoutId() {
		return R.layout.pro_module;
	}

	/**
	 * Returns true only when it actually hid a visible panel, so the caller can tell whether the
	 * action was used up.
	 */
	public boolean hideProFunctionView() {
		if (currentProView != null && currentProView.getVisibility() == View.VISIBLE) {
			currentProView.setVisibility(View.GONE);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Rebuilds the controls for one camera. Old panels are dropped first, zoom is enabled only
	 * when the maximum zoom exceeds 1, and the flash and resolution buttons follow the saved state
	 * and the sizes available.
	 */
	public void initControlView(String cameraId) {
		mFunctionContainer.removeAllViews();
		if (camera2Info.getMaxZoom(cameraId) > 1) {
			mZoomTextView.setText("1.0x");
			mOverlayView.setIsZoomSupport(true);
			mShutterBtn.isZoomSupported(true);

			mActivity.setDotVisibly(View.VISIBLE, false);
		} else {
			mOverlayView.setIsZoomSupport(false);
			mShutterBtn.isZoomSupported(false);
			mActivity.setDotVisibly(View.INVISIBLE, false);
		}

		setupFlashButton(CameraPreferences.getInstance().getFlashState(cameraId));
		View resolutionSpace = mRootView.findViewById(R.id.resolution_space);
		if (camera2Info.getResolutionCount(cameraId) > 0) {
			mResolutionBtn.setVisibility(View.VISIBLE);
			resolutionSpace.setVisibility(View.VISIBLE);
		} else {
			mResolutionBtn.setVisibility(View.GONE);
			resolutionSpace.setVisibility(View.GONE);
		}

		// 初始化分辨率按钮
		final Size photoSize = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
		// Aspect ratio of the saved photo size, e.g. 4000x3000 gives 1.3333334f, which selects the
		// 4:3 branch of setupResolution.
		final float ratio = (float) photoSize.getWidth() / photoSize.getHeight();
		setupResolution(ratio);

		// 重新设置预览尺寸
		if (CameraController.getInstance().isPreviewing()) {
			CameraController.getInstance().stopPreview();
			ThreadUtil.execute(new Runnable() {
				@Override
				public void run() {
					Size minSize = CameraUtils.getOptimalSize(camera2Info.getPreviewSizes(cameraId).toArray(new Size[0]), ratio);
					CameraController.getInstance().startPreview(minSize.getWidth(), minSize.getHeight(), photoSize.getWidth(), photoSize.getHeight());
				}
			});

		}

		// ISO
		if (camera2Info.getIsoRange(cameraId) != null) {
			btnIso.setVisibility(View.VISIBLE);
			btnIso.setTextColor(Color.WHITE);
			btnIso.setValueText("AUTO");
		} else {
			btnIso.setVisibility(View.GONE);
		}

		//曝光时间
		if (camera2Info.getExposureTimeRange(cameraId) != null) {
			btnExposureTime.setVisibility(View.VISIBLE);
			btnExposureTime.setTextColor(Color.WHITE);
			btnExposureTime.setValueText("AUTO");
		} else {
			btnExposureTime.setVisibility(View.GONE);
		}

		//EV
		if (camera2Info.getMaxExposure(cameraId) > 0) {
			btnEv.setVisibility(View.VISIBLE);
			btnEv.setTextColor(Color.WHITE);
			btnEv.setValueText("0.0");
		} else {
			btnEv.setVisibility(View.GONE);
		}

		if (camera2Info.isManualFocusSupported(cameraId)) {
			btnAF.setVisibility(View.VISIBLE);
			btnAF.setTextColor(Color.WHITE);
			btnAF.setValueText("AUTO");
		} else {
			btnAF.setVisibility(View.GONE);
		}
		// AWB needs a non-null, non-empty mode list; either missing case hides the button.
		int[] availableModes = camera2Info.getAwbModes(cameraId);
		if (availableModes != null && availableModes.length>0) {
			btnAWB.setVisibility(View.VISIBLE);
			btnAWB.setTextColor(Color.WHITE);
			btnAWB.setValueText("AUTO");
		} else {
			btnAWB.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles the top-bar buttons, the reset button, the five panel buttons and the floating
	 * shutter; ids that match no branch are ignored.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.top_bar_setting) {
			SettingActivity.open(mActivity);
		} else if (id == R.id.top_bar_flash) {
			onClickFlash();
		} else if (id == R.id.top_bar_resolution) {
			onClickResolution(v, false);
		} else if (id == R.id.top_bar_more) {
			onClickMore(v);
		} else if (id == R.id.btn_reset) {
			// The dialog appears only when the module holds manual settings. Its confirm action
			// clears them in the module and the controller, restores colour temperature 50, and
			// resets each panel that has been inflated; panels never opened are null and are
			// skipped.
			if (mProModule.hasManualSettings()) {
				new ProResetDialogBuilder(mActivity).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mProModule.resetManualSettings();
						CameraController.getInstance().resetCaptureParameters();
						mCameraView.setColorTemperature(50);
						if (mAwbFunctionView != null) {
							mAwbFunctionView.reset();
						}
						if (mAFFunctionView != null) {
							mAFFunctionView.reset();
						}
						if (mExposureTimeFunctionView != null) {
							mExposureTimeFunctionView.reset();
						}
						if (mISOFunctionView != null) {
							mISOFunctionView.reset();
						}
						if (mEVFunctionView != null) {
							mEVFunctionView.reset();
						}
					}
				});
			}
		} else if (v.getId() == R.id.btn_iso) {
			mISOFunctionView = (ProISOView) mFunctionContainer.findViewById(R.id.iso_function_view);
			if (mISOFunctionView == null) {
				if (currentProView != null) {
					currentProView.setVisibility(View.GONE);
				}
				mISOFunctionView = (ProISOView) LayoutInflater.from(mActivity).inflate(R.layout.pro_iso_layout, null);
				currentProView = mISOFunctionView;
				mISOFunctionView.bindView(v, mProModule);
				mFunctionContainer.addView(mISOFunctionView);
				return;
			} else {
				if (currentProView != mISOFunctionView) {
					currentProView.setVisibility(View.GONE);
					currentProView = mISOFunctionView;
				} else {
					if (currentProView.getVisibility() == View.GONE) {
						currentProView = mISOFunctionView;
					} else {
						mISOFunctionView.setVisibility(View.GONE);
						return;
					}
				}
			}
			mISOFunctionView.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.btn_exposure_time) {
			mExposureTimeFunctionView = (ProExposureTimeView) mFunctionContainer.findViewById(R.id.exposure_time_function_view);
			if (mExposureTimeFunctionView == null) {
				if (currentProView != null) {
					currentProView.setVisibility(View.GONE);
				}
				mExposureTimeFunctionView = (ProExposureTimeView) LayoutInflater.from(mActivity).inflate(R.layout.pro_exposure_time_layout, null);
				currentProView = mExposureTimeFunctionView;
				mExposureTimeFunctionView.bindView(v, mProModule);
				mFunctionContainer.addView(mExposureTimeFunctionView);
				return;
			} else {
				if (currentProView != mExposureTimeFunctionView) {
					currentProView.setVisibility(View.GONE);
					currentProView = mExposureTimeFunctionView;
				} else {
					if (currentProView.getVisibility() == View.GONE) {
						currentProView = mExposureTimeFunctionView;
					} else {
						mExposureTimeFunctionView.setVisibility(View.GONE);
						return;
					}
				}
			}
			mExposureTimeFunctionView.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.btn_ev) {
			mEVFunctionView = (ProEVView) mFunctionContainer.findViewById(R.id.ev_function_view);
			if (mEVFunctionView == null) {
				if (currentProView != null) {
					currentProView.setVisibility(View.GONE);
				}
				mEVFunctionView = (ProEVView) LayoutInflater.from(mActivity).inflate(R.layout.pro_ev_layout, null);
				currentProView = mEVFunctionView;
				mEVFunctionView.bindView(v, mProModule);
				mFunctionContainer.addView(mEVFunctionView);
				return;
			} else {
				if (currentProView != mEVFunctionView) {
					currentProView.setVisibility(View.GONE);
					currentProView = mEVFunctionView;
				} else {
					if (currentProView.getVisibility() == View.GONE) {
						currentProView = mEVFunctionView;
					} else {
						mEVFunctionView.setVisibility(View.GONE);
						return;
					}
				}
			}
			mEVFunctionView.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.btn_af) {
			mAFFunctionView = (ProAFView) mFunctionContainer.findViewById(R.id.af_function_view);
			if (mAFFunctionView == null) {
				if (currentProView != null) {
					currentProView.setVisibility(View.GONE);
				}
				mAFFunctionView = (ProAFView) LayoutInflater.from(mActivity).inflate(R.layout.pro_af_layout, null);
				currentProView = mAFFunctionView;
				mAFFunctionView.bindView(v, mProModule);

				mFunctionContainer.addView(mAFFunctionView);
				return;
			} else {
				if (currentProView != mAFFunctionView) {
					currentProView.setVisibility(View.GONE);
					currentProView = mAFFunctionView;
				} else {
					if (currentProView.getVisibility() == View.GONE) {
						currentProView = mAFFunctionView;
					} else {
						mAFFunctionView.setVisibility(View.GONE);
						return;
					}
				}
			}
			mAFFunctionView.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.btn_awb) {
			mAwbFunctionView = (ProAwbView) mFunctionContainer.findViewById(R.id.awb_function_view);
			if (mAwbFunctionView == null) {
				if (currentProView != null) {
					currentProView.setVisibility(View.GONE);
				}
				mAwbFunctionView = (ProAwbView) LayoutInflater.from(mActivity).inflate(R.layout.pro_awb_layout, null);
				currentProView = mAwbFunctionView;
				mAwbFunctionView.bindView(v, mProModule);

				mFunctionContainer.addView(mAwbFunctionView);
				return;
			} else {
				if (currentProView != mAwbFunctionView) {
					currentProView.setVisibility(View.GONE);
					currentProView = mAwbFunctionView;
				} else {
					if (currentProView.getVisibility() == View.GONE) {
						currentProView = mAwbFunctionView;
					} else {
						mAwbFunctionView.setVisibility(View.GONE);
						return;
					}
				}
			}
			mAwbFunctionView.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.floating_shutter_button) {
			if (!CameraController.getInstance().isCapturing()) {
				mProModule.onShutter();
				mActivity.updateCLickShutterTime();
			}
		}
	}

	@Override
	public void onFling(boolean toRight, boolean horizontal) {
		// As in the other modes, the second flag (a horizontal fling) moves the module picker, in
		// the first flag's direction; any other fling switches camera.
		if (horizontal) {
			mActivity.getModulePicker().fling(toRight);
		} else {
			mActivity.switchCamera();
		}
	}

	/**
	 * A long press shows the lock label and focuses at the point, but unlike a tap it never
	 * schedules a shot.
	 */
	@Override
	public void onLongPress(float x, float y) {
		mAeAfLockText.setVisibility(View.VISIBLE);
		startFocus(x, y);
	}

	@Override
	public void onLongPress(View v) {
		ToastUtil.show(mActivity, R.string.not_support_burst_tip);
	}

	/**
	 * The controller applies the pinch factor and returns the resulting zoom, which is shown to
	 * one decimal: 2.347 gives round(23.47) = 23, then 2.3, so "2.3x".
	 */
	@Override
	public void onScale(ScaleGestureDetector detector) {
		float zoomFactor = CameraController.getInstance().scaleZoom(detector.getScaleFactor());
		mZoomTextView.setText(Math.round(zoomFactor * 10) / 10f + "x");
	}

	/**
	 * The zoom label is opaque only while a pinch is in progress; onScaleEnd makes it fully
	 * transparent again.
	 */
	@Override
	public void onScaleBegin() {
		mZoomTextView.setAlpha(1.0f);
	}

	@Override
	public void onScaleEnd() {
		mZoomTextView.setAlpha(0.0f);
	}

	/**
	 * If a panel is open, the tap only closes it. If a count-down is running, the tap cancels both
	 * the count-down and the pending picture. Otherwise it focuses and, if tap-to-shoot is enabled
	 * and neither menu is open, schedules a shot 1500 ms later.
	 */
	@Override
	public void onSingleTapUp(float x, float y) {
		if (currentProView != null && currentProView.getVisibility() == View.VISIBLE) {
			currentProView.setVisibility(View.GONE);
			return;
		}

		mOverlayView.startFocusAnim(x, y);
		if (!isCountDownFinish()) { // 定时器倒计时正在执行
			cancelCountDown();
			CameraController.getInstance().cancelTakePicture();
			return;
		}
		mAeAfLockText.setVisibility(View.INVISIBLE);
		startFocus(x, y);

		if (!mActivity.canFocusShoot()) { // 对焦拍照
			return;
		}
		if (moreView != null && !moreView.canShow()) { // 更多菜单展开时不能拍照
			return;
		}
		if (photoResolutionView != null && !photoResolutionView.canShow()) { // 分辨率展开时不能拍照
			return;
		}
		mRootView.removeCallbacks(snapRunnable);
		mRootView.postDelayed(snapRunnable, 1500);
	}

	/**
	 * The focus lock is cleared at once, while the view changes go through runOnUiThread so this
	 * method can be called from a non-UI thread.
	 */
	@Override
	public void setUpExposure(String rect) {
		mOverlayView.setLockFocus(false);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mOverlayView.cancelFocus(false);
				mAeAfLockText.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Ratios are compared exactly with the float values produced in initControlView (1.0f, 4/3 as
	 * 1.3333334f, 16/9). Any other ratio is replaced by screenRate and gets the full-screen icon.
	 * The preview width is the screen width and its height is width × ratio, e.g. 1080 × 1.3333334
	 * = 1440.
	 */
	public void setupResolution(float ratio) {
		// 设置分辨率按钮样式
		FrameLayout.LayoutParams params = resetPreviewLayoutParams();
		final int shutterBtnHeight = mActivity.getShutterBtnHeight();

		if (ratio == 1.0f) {
			mResolutionBtn.setImageResource(R.drawable.vector_resolution1x1);
			params = calculate1X1Rate(params, shutterBtnHeight);
		} else if (ratio == 1.3333334f) {
			mResolutionBtn.setImageResource(R.drawable.vector_resolution4x3);
			params = calculate4X3Rate(params, shutterBtnHeight);
		} else if (ratio == (16f / 9f)) {
			mResolutionBtn.setImageResource(R.drawable.vector_resolution16x9);
			params = calculate16X9Rate(params, shutterBtnHeight);
		} else {
			ratio = screenRate;
			mResolutionBtn.setImageResource(R.drawable.vector_resolution_full);
		}

		float remainSpace = calculateRemainDisposableSpace(screenRate, shutterBtnHeight);

		// 适配镜面全屏
		cameraBtnPaddingBottom = mActivity.updateShutterLayout(remainSpace);

		//更正布局
		params.width = App.screenWidth;
		params.height = (int) (params.width * ratio);
		// 布局参数设置
		previewLayout.setLayoutParams(params);
		mActivity.setBlurImageViewLayout(params);
		mBlurView.setVisibility(CameraPreferences.getInstance().isBlurEnable() ? View.VISIBLE : View.INVISIBLE);

		// 快门拖动ui适配
		int size = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
		mFloatingShutterButton.setAncherPosition(App.screenWidth / 2, App.screenHeight - cameraBtnPaddingBottom - size / 2);
		// A fixed shutter is centred just above the bottom padding. A draggable one that was never
		// placed (both margins 0) starts 16 dp from the right edge at 45% of the screen height;
		// one already placed keeps its position.
		if (!mFloatingShutterButton.canDrag()) {
			mlp.setMarginStart((App.screenWidth - size) / 2);
			mlp.topMargin = App.screenHeight - cameraBtnPaddingBottom - size;
		} else {
			if (mlp.getMarginStart() == 0 && mlp.topMargin == 0) {
				mlp.setMarginStart(App.screenWidth - size - DensityUtil.dp2px(mActivity, 16));
				//初始ui设计按钮在屏幕45%高度处
				mlp.topMargin = (int) (App.screenHeight * .45f - size / 2);
			}
		}
		mFloatingShutterButton.setLayoutParams(mlp);

		//所有功能按钮紧贴着工具栏按钮
		int functionMarginBottom = (int) (DensityUtil.dp2px(mActivity, 56) + (remainSpace > 0 ? remainSpace : 0));
		FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mFunctionLayout.getLayoutParams();
		flp.bottomMargin = functionMarginBottom + shutterBtnHeight + DensityUtil.dp2px(mActivity, 8);
		mFunctionLayout.setLayoutParams(flp);
		//显示工具栏
		mFunctionLayout.setAlpha(1f);
		// Posted so that previewLayout has been laid out. The label goes 6 dp below the status bar
		// when the preview top is above the status bar or more than 1.5 label heights below it;
		// otherwise it goes 12 dp below the preview top.
		mCameraView.post(new Runnable() {
			@Override
			public void run() {
				int top = previewLayout.getTop();
				int dis = SystemBarUtils.getStatusBarHeight(mActivity);

				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mAeAfLockText.getLayoutParams();
				if (top < dis || top > dis + mAeAfLockText.getHeight() * 1.5f) {
					lp.topMargin = dis + DensityUtil.dp2px(mActivity, 6);
				} else {
					lp.topMargin = top + DensityUtil.dp2px(mActivity, 12);
				}
				mAeAfLockText.setLayoutParams(lp);
				mAeAfLockText.setAlpha(1f);
			}
		});
	}

	/**
	 * The floating shutter and the function row are hidden for the whole count-down;
	 * cancelCountDown shows the row again.
	 */
	@Override
	public void startCountDown(int timer) {
		super.startCountDown(timer);
		if (mFloatingShutterButton != null) { // 快门拖动时使用了特定快门按钮 要隐藏
			mFloatingShutterButton.setVisibility(View.INVISIBLE);
		}
		mFunctionLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Depth-first walk that rotates only leaf RotateImageViews; a null group, such as a panel not
	 * yet inflated, is ignored.
	 */
	public void traversalViewGroup(ViewGroup viewGroup, int rotation, boolean animation) {
		if (viewGroup == null) {
			return;
		}

		int size = viewGroup.getChildCount();
		for (int i = 0; i < size; i++) {
			View view = viewGroup.getChildAt(i);
			if (view instanceof ViewGroup) {
				traversalViewGroup((ViewGroup) view, rotation, animation);
			} else {
				if (view instanceof RotateImageView) {
					((RotateImageView) view).uiRotate(rotation, animation);
				}
			}
		}
	}

	/**
	 * The rotation goes to the buttons directly; only the AWB panel's contents are walked, the
	 * other panels are not.
	 */
	@Override
	public void uiRotate(int orientation, boolean animation) {
		super.uiRotate(orientation, animation);
		btnAWB.uiRotate(orientation, animation);
		btnReset.uiRotate(orientation, animation);
		btnIso.uiRotate(orientation, animation);
		btnExposureTime.uiRotate(orientation, animation);
		btnEv.uiRotate(orientation, animation);
		btnAF.uiRotate(orientation, animation);
		traversalViewGroup(mAwbFunctionView, orientation, animation);
	}

	/**
	 * Disabling only hides the blur view. Enabling also resets both the view's blur state and the
	 * camera view's blur.
	 */
	public void updateBlur() {
		boolean blurVisiblity = CameraPreferences.getInstance().isBlurEnable();
		mBlurView.setVisibility(blurVisiblity ? View.VISIBLE : View.INVISIBLE);
		if (blurVisiblity) {
			mBlurView.reset();
			mCameraView.resetBlur();
		}
	}

	/**
	 * Enabling re-applies strength 80 to the camera view; disabling removes the seek bar from the
	 * layout.
	 */
	public void updateVignette() {
		if (CameraPreferences.getInstance().isVignetteEnable()) {
			mVerticalSeekBar.setVisibility(View.VISIBLE);
			mCameraView.setVignetteParameter(80);
		} else {
			mVerticalSeekBar.setVisibility(View.GONE);
		}
	}

}
