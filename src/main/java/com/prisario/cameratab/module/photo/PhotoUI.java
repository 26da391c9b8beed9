/*
 * Runs the photo-mode camera screen and connects the preview, gesture overlay, zoom and exposure
 * bars, vignette and blur controls, watermark panel and floating shutter to the photo module.
 * Overlay gestures become focus, exposure, zoom, module-switch or camera-switch actions. A tap can
 * also queue a delayed capture through snapRunnable. initControlView configures one camera's zoom,
 * exposure, flash and resolution, and restarts the preview. setupResolution sizes the preview and
 * places the controls that depend on it. The close button's tag carries the timed-burst flag that
 * several methods read.
 */
package com.prisario.cameratab.module.photo;

import android.os.Looper;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import camera.pro.video.beauty.camera.R;

import com.prisario.camera.watermark.WaterMarkData;
import com.prisario.camera.watermark.WaterMarkHelper;
import com.prisario.camera.watermark.WaterMarkLayout;
import com.prisario.cameratab.App;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SettingActivity;
import com.prisario.cameratab.control.WatermarkControl;
import com.prisario.cameratab.dialog.MoreView;
import com.prisario.cameratab.dialog.ResolutionView;
import com.prisario.cameratab.module.FilterUI;
import com.prisario.cameratab.views.BlurView;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.FloatingShutterButton;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.VerticalSeekBar;
import com.prisario.cameratab.views.ZoomSeekBar;
import android.view.ScaleGestureDetector;
import com.lb.library.DensityUtil;

import effect.VignetteFilter;
import filter.CameraFilter;
import blur.BlurFilter;

import app.camera.CameraController;
import app.camera.CameraUtils;

import app.camera.capture.CameraPreferences;
import app.camera.capture.SystemBarUtils;
import app.camera.capture.ThreadUtil;

/**
 * Registered as the overlay's gesture and focus listener and as the click and long-click listener
 * of several views. All those events arrive through the overridden callbacks below.
 */
public class PhotoUI extends FilterUI implements CameraOverlayView.GestureListener,
        CameraOverlayView.FocusListener {
    /**
     * Its tag holds a Boolean timed-burst flag, written by updateBurstView and by the close-click
     * branch. cancelCountDown, hiddenViews, showViews and startCountDown unbox it directly, so the
     * tag must be set before any of them runs.
     */
    private final TextView timedBurstCloseBtn;
    /**
     * Shown only while timed burst is enabled, as updateBurstView decides.
     */
    public TextView mTimedBurstCountTimeView;
    /**
     * Drives vignette strength: its progress goes to both the camera view and any active
     * VignetteFilter.
     */
    private final VerticalSeekBar mVerticalSeekBar;
    /**
     * Its tag stores the bottom margin computed in setupResolution. Its selected state marks
     * whether its bottom lies below the preview's bottom edge.
     */
    public TextView mBurstCountText;
    /**
     * Progress runs 0 to 100 and maps linearly onto zoom 1.0 to maxZoom, as onScale computes it.
     */
    ZoomSeekBar zoomSeekBar;
    private final WatermarkControl watermarkControl;
    private final PhotoModule mPhotoModule;
    private final View mTopTipLayout;
    private final TextView mAeAfLockText;
    private final BlurView mBlurView;
    private final WaterMarkLayout waterMarkLayout;
    /**
     * Margin start and top of the draggable floating shutter, saved by hiddenViews and restored by
     * onFloatingShutterButtonChanged. It stays null until the first save, and then the default
     * position is used.
     */
    private Pair<Integer, Integer> floatingActionButtonPosition;
    /**
     * Its icon shows whether the current filter is the factory default. setFilter null-checks it
     * before use.
     */
    private AppCompatImageView mFilterBtn;

    /**
     * Order matters here: updateBurstView runs right after the close button is found, so its tag
     * is set before anything reads it. initControlView runs last because setupResolution uses
     * waterMarkLayout, mBlurView, mBurstCountText, mTopTipLayout and zoomSeekBar, which must
     * already be assigned.
     */
    public PhotoUI(CameraActivity activity, final PhotoModule photoModule, ViewGroup rootView) {
        super(activity, rootView);
        mPhotoModule = photoModule;
        activity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
        // The photo module receives camera events, zoom-bar changes and the countdown-finished
        // callback.
        mCameraView.setCameraListener(photoModule);

        zoomSeekBar = mRootView.findViewById(R.id.zoom_seekbar);
        zoomSeekBar.setOnSeekBarChangeListener(photoModule);
        mOverlayView.setGestureListener(this);
        mOverlayView.setFocusListener(this);
        mOverlayView.setOnCountDownFinishedListener(photoModule);
        zoomSeekBar.bindText(mZoomTextView);

        mBurstCountText = mRootView.findViewById(R.id.burst_count_text);
        mTopTipLayout = mRootView.findViewById(R.id.top_tip_layout);
        mAeAfLockText = mRootView.findViewById(R.id.ae_af_lock_text);
        timedBurstCloseBtn = mRootView.findViewById(R.id.timed_burst_close_btn);
        timedBurstCloseBtn.setOnClickListener(this);
        mTimedBurstCountTimeView = mRootView.findViewById(R.id.timed_burst_count_time_view);
        updateBurstView();
        mVerticalSeekBar = mRootView.findViewById(R.id.vignette_seekbar);
        // Each progress change is set on the camera view and, when a VignetteFilter is in the
        // chain, on that filter instance directly.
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
        // The starting strength of 80 is applied only when vignette is enabled in preferences.
        if (CameraPreferences.getInstance().isVignetteEnable()) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            mCameraView.setVignetteParameter(80);
        }
        mCameraView.setColorTemperature(50);
        mBlurView = mRootView.findViewById(R.id.blur_view);
        // A new blur centre goes to the camera view and to any active BlurFilter. interceptTouch
        // returning false leaves touches to the normal handling.
        mBlurView.setOnBlurChangedListener(new BlurView.OnBlurChangedListener() {
            @Override
            public void onCenterChanged(float x, float y) {
                mCameraView.setBlurCenter(x, y);
                CameraFilter filter = mCameraView.getFilter(BlurFilter.class);
                if (filter != null) {
                    ((BlurFilter) filter).setBlurCenter(x, y);
                }
            }

            @Override
            public boolean interceptTouch() {
                return false;
            }

            @Override
            public void onTap(int x, int y) {
                // Follows the focus-then-auto-shoot path of onSingleTapUp, but has no watermark or
                // countdown handling.
                mOverlayView.startFocusAnim(x, y);
                mAeAfLockText.setVisibility(View.GONE);
                closeFilterPopup();
                startFocus(x, y);
                // No auto-shot is queued while a capture is running, when focus-shooting is off,
                // or while the more or resolution panel reports it cannot show.
                if (photoModule.getCaptureControl().isRunning() || !activity.canFocusShoot()) {
                    return;
                }
                if (moreView != null && !moreView.canShow()) {
                    return;
                }
                if (photoResolutionView != null && !photoResolutionView.canShow()) {
                    return;
                }
                // Removing before posting keeps one pending capture per tap. Repeated taps restart
                // the 1.5 s delay instead of queuing several onShutter calls.
                mRootView.removeCallbacks(snapRunnable);
                mRootView.postDelayed(snapRunnable, 1500);
            }

            @Override
            public void onRadiusChanged(int radius) {
                CameraFilter filter = mCameraView.getFilter(BlurFilter.class);
                if (filter != null) {
                    // Normalises the radius by the shorter side of the view, e.g. 270 px on a
                    // 1080x1920 view gives 0.25. The shortSide > 0 guard skips the update before
                    // the view has been measured.
                    int shortSide = Math.min(mCameraView.getWidth(), mCameraView.getHeight());
                    if (shortSide > 0) {
                        float blurRadius = ((float) radius) / shortSide;
                        mCameraView.setBlurRadius(blurRadius);
                        ((BlurFilter) filter).setBlurRadius(blurRadius);
                    }
                }
            }
        });
        // Starting radius as a fraction of the short side. Under the normalisation in
        // onRadiusChanged, 0.32 on a 1080 px short side is about 346 px.
        mCameraView.setBlurRadius(0.32f);
        waterMarkLayout = mRootView.findViewById(R.id.water_mark_layout);
        // The watermark panel can fire the shutter, hide or restore the bottom controls, and
        // re-bind the watermark overlay.
        watermarkControl = new WatermarkControl(mRootView, activity, new WatermarkControl.WatermarkListener() {
            @Override
            public void onShutter() {
                startShutter();
            }

            @Override
            public void onPanelVisibilityChanged(boolean hidden) {
                // When the panel is shown, the bottom buttons and module picker are hidden and the
                // floating shutter fades to alpha 0. Only alpha changes, so its visibility setting
                // stays as it was.
                activity.getCameraBtnLayout().setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
                activity.getModulePicker().setVisibility(!hidden ? View.VISIBLE : View.INVISIBLE);
                mFloatingShutterButton.setAlpha(hidden ? 0 : 1);
            }

            @Override
            public void onWaterMarkChanged(WaterMarkData waterMarkData) {
                // The overlay is resized to the current preview size before the new watermark data
                // is bound.
                waterMarkLayout.setLayoutParams(previewLayout.getWidth(), previewLayout.getHeight());
                WaterMarkHelper.bindWaterMark(waterMarkData, waterMarkLayout);
            }
        });

        // A long click on this button reaches onLongPress(View), which starts a burst.
        mShutterBtn.setMode(ShutterButton.ShutterMode.PHOTO);
        mShutterBtn.setImageResource(R.drawable.photo_shutter_selector);
        mShutterBtn.setOnLongClickListener(this);
        activity.updateShutterBtnFunction();
        // Configures controls for the camera id stored in preferences.
        initControlView(CameraPreferences.getInstance().getCameraId());
        mFilterBtn = mRootView.findViewById(R.id.top_bar_filter);
        mFilterBtn.setOnClickListener(this);
        setFilterRecyclerView(mRootView);
        mRootView.findViewById(R.id.close_filter).setOnClickListener(this);
    }

    /**
     * Moves the blur centre to the touch point and cancels any pending hide of the exposure bar.
     * If metering is supported, it resets exposure and shows the exposure bar. When requestFocus
     * returns true, the zoom bar hides while focus runs. Otherwise notifyFinishFocus is called at
     * once, so the UI does not wait for a focus that never started.
     */
    private void startFocus(float x, float y) {
        mBlurView.setCenterPosition((int) x, (int) y);
        mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        if (camera2Info.isMeteringSupported(CameraController.getInstance().getCameraId())) {
            CameraController.getInstance().resetExposure();
            mExposureWrap.setVisibility(View.VISIBLE);
            mOverlayView.resetExposureValue();
        }
        if (CameraController.getInstance().requestFocus(true, x, y, mCameraView.getWidth(), mCameraView.getHeight())) {
            zoomSeekBar.setVisibility(View.INVISIBLE);
        } else {
            notifyFinishFocus();
        }
    }

    /**
     * A single shared instance, so removeCallbacks can cancel an earlier post before a new one is
     * queued.
     */
    private final Runnable snapRunnable = new Runnable() {
        @Override
        public void run() {
            mPhotoModule.onShutter();
        }
    };


    /**
     * Restores the timed-burst close button only when the tag flag is true, then refreshes the
     * shutter behaviour.
     */
    @Override
    public void cancelCountDown() {
        super.cancelCountDown();
        if ((Boolean) timedBurstCloseBtn.getTag()) {
            timedBurstCloseBtn.setVisibility(View.VISIBLE);
        }
        mActivity.updateShutterBtnFunction();
    }

    @Override
    public int getLayoutId() {
        return R.layout.photo_module;
    }

    public WaterMarkLayout getWaterMarkLayout() {
        return waterMarkLayout;
    }

    public WatermarkControl getWatermarkControl() {
        return watermarkControl;
    }

    /**
     * Hides the screen chrome during capture and parks the floating shutter centred above the
     * bottom padding. For example, screenWidth 1080 with a 200 px button gives a margin start of
     * 440.
     */
    public void hiddenViews() {
        mActivity.getModulePicker().setVisibility(View.INVISIBLE);
        mTopBar.setVisibility(View.INVISIBLE);
        mActivity.getCameraBtnLayout().setVisibility(View.INVISIBLE);
        if ((Boolean) timedBurstCloseBtn.getTag())
            timedBurstCloseBtn.setVisibility(View.GONE);
        mFloatingShutterButton.setEnableDrag(false);
        mOverlayView.setIsZoomSupport(false);
        int buttonSize = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        // The current position is saved only while the button is draggable, and before it is
        // overwritten, so onFloatingShutterButtonChanged can put it back.
        if (mFloatingShutterButton.canDrag()) {
            floatingActionButtonPosition = new Pair<>(marginLayoutParams.getMarginStart(), marginLayoutParams.topMargin);
        }
        marginLayoutParams.setMarginStart((App.screenWidth - buttonSize) / 2);
        marginLayoutParams.topMargin = App.screenHeight - cameraBtnPaddingBottom - buttonSize;
        mFloatingShutterButton.setCanDrag(false);
        // With the hold-shutter function off, the main shutter is hidden. Otherwise the floating
        // button is made visible.
        if (!CameraPreferences.getInstance().isHoldShutterButtonFunction()) {
            mShutterBtn.setVisibility(View.INVISIBLE);
        } else {
            mFloatingShutterButton.setVisibility(View.VISIBLE);
        }
        mFloatingShutterButton.setLayoutParams(marginLayoutParams);
        closeFilterPopup();
    }

    /**
     * Cancels the pending hide first, so a timer that is already queued does not act again later.
     */
    public void hideExposureLayout() {
        mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        mExposureWrap.setVisibility(View.INVISIBLE);
    }

    /**
     * Configures one camera. With maxZoom above 1 it resets zoom to 1.0x and enables pinch zoom;
     * otherwise zoom is disabled. The flash button, resolution button and preview sizing then
     * follow this camera's capabilities.
     */
    public void initControlView(final String cameraId) {
        setUpExposure(cameraId);
        float maxZoom = camera2Info.getMaxZoom(cameraId);
        if (maxZoom > 1.0) {
            zoomSeekBar.postCallbacks(0);
            mZoomTextView.setText("1.0x");
            CameraController.getInstance().setZoom(1.0f);
            mOverlayView.setIsZoomSupport(true);
            mShutterBtn.isZoomSupported(true);
            mActivity.setDotVisibly(View.VISIBLE, false);
            zoomSeekBar.setMaxSpaces(maxZoom);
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
        final Size previewSize = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
        // For a 4000x3000 photo size this is 4000f/3000f, which equals 4f/3f exactly, so
        // setupResolution's equality check matches the 4:3 branch. A size of 1920x1080 matches
        // 16:9 in the same way.
        final float ratio = ((float) previewSize.getWidth()) / previewSize.getHeight();
        setupResolution(ratio);
        // The preview restarts only if it was already running. It is stopped here, and the new
        // size is chosen and started on a background thread.
        if (CameraController.getInstance().isPreviewing()) {
            CameraController.getInstance().stopPreview();
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // Picks the supported preview size that suits the photo's aspect ratio, then
                    // starts the preview with both the preview size and the photo size.
                    Size size = CameraUtils.getOptimalPreviewSize(camera2Info.getPreviewSizes(cameraId).toArray(new Size[0]), ratio);
                    CameraController.getInstance().startPreview(size.getWidth(), size.getHeight(), previewSize.getWidth(), previewSize.getHeight());
                }
            });
        }
    }

    /**
     * Dispatches clicks by view id. Ids not listed here are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_bar_setting) {
            SettingActivity.open(mActivity);
        } else if (id == R.id.top_bar_flash) {
            onClickFlash();
        } else if (id == R.id.top_bar_resolution) {
            onClickResolution(view, false);
        } else if (id == R.id.top_bar_filter) {
            watermarkControl.hidden();
            popupFilter();
        } else if (id == R.id.top_bar_more) {
            onClickMore(view);
        } else if (id == R.id.close_filter) {
            onCloseFilter();
        } else if (id == R.id.floating_shutter_button) {
            startShutter();
        } else if (id == R.id.timed_burst_close_btn) {
            // Clears the preference, hides the button and sets the tag to false, so later tag
            // reads match the preference.
            CameraPreferences.getInstance().setTimeBurst(false);
            view.setVisibility(View.GONE);
            view.setTag(false);
        }
    }

    /**
     * Reacts only when the filter layout is shown, hiding the exposure and zoom bars so they don't
     * overlap it.
     */
    @Override
    protected void onFilterLayoutVisibleChanged(boolean visible) {
        if (visible) {
            hideExposureLayout();
            zoomSeekBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFling(boolean toRight, boolean horizontal) {
        // Flings are ignored during a running capture. A horizontal fling changes module and any
        // other fling switches camera.
        if (!mPhotoModule.getCaptureControl().isRunning()) {
            if (horizontal) {
                watermarkControl.hidden();
                mActivity.getModulePicker().fling(toRight);
            } else {
                mActivity.switchCamera();
            }
        }
    }

    /**
     * Places the floating shutter from the current drag preference. If it is not draggable, it is
     * centred above the bottom controls. If it is draggable, the saved position is restored, or
     * else a default is used: 16 dp from the right edge, centred at 45% of the screen height. For
     * example, a height of 2340 with a 200 px button gives topMargin 1053 - 100 = 953.
     */
    @Override
    public void onFloatingShutterButtonChanged() {
        boolean canDrag = CameraPreferences.getInstance().isFloatingShutterButton();
        mFloatingShutterButton.setCanDrag(canDrag);
        int buttonSize = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        if (!canDrag) {
            marginLayoutParams.setMarginStart((App.screenWidth - buttonSize) / 2);
            marginLayoutParams.topMargin = App.screenHeight - cameraBtnPaddingBottom - buttonSize;
            if (!CameraPreferences.getInstance().isHoldShutterButtonFunction()) {
                mShutterBtn.setVisibility(View.INVISIBLE);
            } else {
                mShutterBtn.setVisibility(View.VISIBLE);
            }
        } else {
            if (floatingActionButtonPosition != null) {
                marginLayoutParams.setMarginStart(floatingActionButtonPosition.first);
                marginLayoutParams.topMargin = floatingActionButtonPosition.second;
            } else {
                marginLayoutParams.setMarginStart(App.screenWidth - buttonSize - DensityUtil.dp2px(mActivity, 16));
                marginLayoutParams.topMargin = (int) ((App.screenHeight * 0.45f) - buttonSize / 2);
            }
            mShutterBtn.setVisibility(View.VISIBLE);
        }
        mFloatingShutterButton.setLayoutParams(marginLayoutParams);
    }

    @Override
    public void onLockExposureStart() {
        mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
    }

    @Override
    public void onLongPress(float x, float y) {
        mAeAfLockText.setVisibility(View.VISIBLE);
        startFocus(x, y);
    }

    @Override
    public void onLongPress(View view) {
        hideExposureLayout();
        closeFilterPopup();
        mPhotoModule.startBurstShot(view);
    }

    @Override
    public void onResetExposureValue() {
        int max = mExposureSeekBar.getMax();
        mExposureSeekBar.setProgress(max / 2);
    }

    @Override
    public void onScale(ScaleGestureDetector detector) {
        if (mPhotoModule.getCaptureControl().isRunning()) {
            return;
        }
        float maxZoom = camera2Info.getMaxZoom(CameraController.getInstance().getCameraId());
        float nowZoom = CameraController.getInstance().scaleZoom(detector.getScaleFactor());
        mZoomTextView.setText((Math.round(nowZoom * 10) / 10f) + "x");
        zoomSeekBar.setProgress((int) ((nowZoom - 1) / (maxZoom - 1) * 100));
    }

    @Override
    public void onScaleBegin() {
        if (!mPhotoModule.getCaptureControl().isRunning()) {
            zoomSeekBar.removeCallbacks();
            zoomSeekBar.setVisibility(View.VISIBLE);
            mExposureWrap.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScaleEnd() {
        if (!mPhotoModule.getCaptureControl().isRunning()) {
            zoomSeekBar.postCallbacks(2500);
        }
    }

    @Override
    public void onSingleTapUp(float x, float y) {
        if (closeFilterPopup()) {
            return;
        }
        if (watermarkControl.hidden()) {
            return;
        }
        mOverlayView.startFocusAnim(x, y);
        if (!isCountDownFinish()) {
            cancelCountDown();
            mPhotoModule.captureOrFocus(mActivity.getPictureMode() != CameraActivity.pictureModes[0]);
            return;
        }
        mAeAfLockText.setVisibility(View.GONE);
        startFocus(x, y);
        // Tap-to-focus also resets the exposure bar to its midpoint.
        mExposureSeekBar.setProgress(mExposureSeekBar.getMax() / 2);
        if (!mPhotoModule.getCaptureControl().isRunning() && mActivity.canFocusShoot()) {
            // These returns also skip the exposure-hide scheduling below, so a timer cancelled in
            // startFocus is not re-armed on this path.
            if (moreView != null && !moreView.canShow()) {
                return;
            }
            if (photoResolutionView != null && !photoResolutionView.canShow()) {
                return;
            }
            mRootView.removeCallbacks(snapRunnable);
            mRootView.postDelayed(snapRunnable, 1500);
        }
        // The exposure bar hides 2 s after the last tap.
        mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
    }

    @Override
    protected void setFilter(CameraFilter filter) {
        mCameraView.setFilter(filter);
        final CameraFilter defaultFilter = mActivity.getCameraFilterFactory().getDefaultFilter();
        if (Thread.currentThread() == Looper.getMainLooper().getThread() && mFilterBtn != null) {
            mFilterBtn.setImageResource(filter == defaultFilter ? R.drawable.vector_filter : R.drawable.vector_filter_selected);
        } else {
            mCameraView.post(new Runnable() {
                @Override
                public void run() {
                    if (mFilterBtn != null) {
                        mFilterBtn.setImageResource(filter == defaultFilter ? R.drawable.vector_filter : R.drawable.vector_filter_selected);
                    }
                }
            });
        }
    }

    @Override
    public void setUpExposure(String cameraId) {
        int maxExposureValue = camera2Info.getMaxExposure(cameraId);
        int minExposureValue = camera2Info.getMinExposure(cameraId);
        mOverlayView.supportExposure(maxExposureValue > 0);
        if (maxExposureValue > 0) {
            mExposureSeekBar.setMax((maxExposureValue - minExposureValue) * 10);
            mOverlayView.resetExposureValue();
        } else {
            mExposureWrap.setVisibility(View.GONE);
        }
        mOverlayView.setLockFocus(false);
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                PhotoUI.this.mOverlayView.cancelFocus(false);
                PhotoUI.this.mAeAfLockText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Modes other than the first picture mode force the flash off in the controller. The flash
     * button still shows the stored preference.
     */
    public void setWhichCollage(int whichCollage) {
        mOverlayView.setWhich(whichCollage);
        String cameraId = CameraController.getInstance().getCameraId();
        String flashValue = CameraPreferences.getInstance().getFlashState(cameraId);
        setupFlashButton(flashValue);
        if (mActivity.getPictureMode() != CameraActivity.pictureModes[0]) {
            CameraController.getInstance().setFlashMode("FLASH_VALUE_OFF", false);
        } else {
            CameraController.getInstance().setFlashMode(flashValue, false);
        }
    }

    /**
     * Picks the preview aspect by exact float equality with 1, 4:3 and 16:9. Any other ratio falls
     * back to full screen using screenRate. The height is ratio times screen width, so 1080 at 4:3
     * gives 1440.
     */
    public void setupResolution(float previewRatio) {
        FrameLayout.LayoutParams previewLayoutParams = resetPreviewLayoutParams();
        int shutterBtnHeight = mActivity.getShutterBtnHeight();
        if (previewRatio == 1f) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution1x1);
            previewLayoutParams = calculate1X1Rate(previewLayoutParams, shutterBtnHeight);
        } else if (previewRatio == 4f / 3f) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution4x3);
            previewLayoutParams = calculate4X3Rate(previewLayoutParams, shutterBtnHeight);
        } else if (previewRatio == 16f / 9f) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution16x9);
            previewLayoutParams = calculate16X9Rate(previewLayoutParams, shutterBtnHeight);
        } else {
            previewRatio = screenRate;
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_full);
        }
        // The space left below the preview is passed to the activity, which returns the bottom
        // padding. The floating-shutter math below uses that padding.
        float remainDisposableSpace = calculateRemainDisposableSpace(screenRate, shutterBtnHeight);
        cameraBtnPaddingBottom = mActivity.updateShutterLayout(remainDisposableSpace);
        previewLayoutParams.width = App.screenWidth;
        previewLayoutParams.height = (int) (previewRatio * previewLayoutParams.width);
        previewLayout.setLayoutParams(previewLayoutParams);
        waterMarkLayout.setLayoutParams(previewLayoutParams.width, previewLayoutParams.height);
        mActivity.setBlurImageViewLayout(previewLayoutParams);
        mBlurView.setVisibility(CameraPreferences.getInstance().isBlurEnable() ? View.VISIBLE : View.INVISIBLE);
        int buttonSize = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        // Anchors the floating shutter at the screen's horizontal centre and at the vertical
        // centre of its docked position.
        mFloatingShutterButton.setAncherPosition(App.screenWidth / 2,
                App.screenHeight - cameraBtnPaddingBottom - buttonSize / 2);
        // A non-draggable button is docked at the centre. A draggable button whose margins are
        // both still 0 has never been placed, so it gets the default right-side position.
        if (!mFloatingShutterButton.canDrag()) {
            marginLayoutParams.setMarginStart((App.screenWidth - buttonSize) / 2);
            marginLayoutParams.topMargin = App.screenHeight - cameraBtnPaddingBottom - buttonSize;
        } else if (marginLayoutParams.getMarginStart() == 0 && marginLayoutParams.topMargin == 0) {
            marginLayoutParams.setMarginStart(App.screenWidth - buttonSize - DensityUtil.dp2px(mActivity, 16));
            marginLayoutParams.topMargin = (int) ((App.screenHeight * 0.45f) - buttonSize / 2);
        }
        mFloatingShutterButton.setLayoutParams(marginLayoutParams);
        // Negative remaining space is clamped to 0 before adding 56 dp and the shutter height. At
        // density 3 with a 300 px shutter and space -20, this gives 0 + 168 + 300 = 468. The
        // exposure bar sits 8 dp above that value and the zoom label 50 dp above it.
        int paddingBottom = (int) ((remainDisposableSpace > 0 ? remainDisposableSpace : 0) + DensityUtil.dp2px(mActivity, 56)) + shutterBtnHeight;
        FrameLayout.LayoutParams exposureParams = (FrameLayout.LayoutParams) mExposureWrap.getLayoutParams();
        exposureParams.bottomMargin = paddingBottom + DensityUtil.dp2px(mActivity, 8);
        mExposureWrap.setLayoutParams(exposureParams);
        FrameLayout.LayoutParams zoomParams = (FrameLayout.LayoutParams) zoomSeekBar.getLayoutParams();
        zoomParams.bottomMargin = paddingBottom;
        zoomSeekBar.setLayoutParams(zoomParams);
        FrameLayout.LayoutParams zoomTextParams = (FrameLayout.LayoutParams) mZoomTextView.getLayoutParams();
        zoomTextParams.bottomMargin = paddingBottom + DensityUtil.dp2px(mActivity, 50);
        mZoomTextView.setLayoutParams(zoomTextParams);
        FrameLayout.LayoutParams burstLayoutParams = (FrameLayout.LayoutParams) mBurstCountText.getLayoutParams();
        burstLayoutParams.bottomMargin = exposureParams.bottomMargin;
        mBurstCountText.setLayoutParams(burstLayoutParams);
        // Keeps the computed margin on the burst label for later use.
        mBurstCountText.setTag(exposureParams.bottomMargin);
        // Posted so previewLayout's top and bottom are read after the new layout params take
        // effect.
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                int top = previewLayout.getTop();
                int bottom = previewLayout.getBottom();
                int statusBarHeight = SystemBarUtils.getStatusBarHeight(mActivity);
                FrameLayout.LayoutParams tipLayoutParam = (FrameLayout.LayoutParams) mTopTipLayout.getLayoutParams();
                // If the preview top is above the status bar, or more than 1.5 tip heights below
                // it, the tip goes 6 dp under the status bar. Otherwise it goes 12 dp under the
                // preview top.
                if (top < statusBarHeight || top > statusBarHeight + mTopTipLayout.getHeight() * 1.5f)
                    tipLayoutParam.topMargin = statusBarHeight + DensityUtil.dp2px(mActivity, 6);
                else
                    tipLayoutParam.topMargin = top + DensityUtil.dp2px(mActivity, 12);
                mTopTipLayout.setLayoutParams(tipLayoutParam);
                mTopTipLayout.setVisibility(View.VISIBLE);
                mBurstCountText.setSelected(mBurstCountText.getBottom() > bottom);
            }
        });
    }

    /**
     * Undoes hiddenViews. Pinch zoom is re-enabled only if the camera supports zoom.
     * onFloatingShutterButtonChanged restores the saved floating position.
     */
    public void showViews() {
        mTopBar.setVisibility(View.VISIBLE);
        mActivity.getCameraBtnLayout().setVisibility(View.VISIBLE);
        mActivity.getModulePicker().setVisibility(View.VISIBLE);
        if ((Boolean) timedBurstCloseBtn.getTag())
            timedBurstCloseBtn.setVisibility(View.VISIBLE);
        mFloatingShutterButton.setEnableDrag(true);
        if (camera2Info.getMaxZoom(CameraController.getInstance().getCameraId()) > 1.0) {
            mOverlayView.setIsZoomSupport(true);
        }
        onFloatingShutterButtonChanged();
        mActivity.updateShutterBtnFunction();
    }

    @Override
    public void startCountDown(int delay) {
        watermarkControl.hidden();
        super.startCountDown(delay);
        if (mFloatingShutterButton.getVisibility() == View.VISIBLE) {
            mFloatingShutterButton.setVisibility(View.INVISIBLE);
        }
        if ((Boolean) timedBurstCloseBtn.getTag())
            timedBurstCloseBtn.setVisibility(View.GONE);
        closeFilterPopup();
    }

    /**
     * Ignored while a capture is in progress. Otherwise it fires the module's shutter and records
     * the click time.
     */
    public void startShutter() {
        if (!CameraController.getInstance().isCapturing()) {
            mPhotoModule.onShutter();
            mActivity.updateCLickShutterTime();
        }
    }

    @Override
    public void uiRotate(int rotation, boolean animation) {
        super.uiRotate(rotation, animation);
        waterMarkLayout.setRotation(rotation, previewLayout.getWidth(), previewLayout.getHeight());
    }

    /**
     * When enabled, both the blur view and the camera view's blur settings are reset.
     */
    public void updateBlur() {
        boolean blur = CameraPreferences.getInstance().isBlurEnable();
        mBlurView.setVisibility(blur ? View.VISIBLE : View.INVISIBLE);
        if (blur) {
            mBlurView.reset();
            mCameraView.resetBlur();
        }
    }

    /**
     * Enabling timed burst forces the first picture mode. The tag is written last so it always
     * matches the visibility just set.
     */
    public void updateBurstView() {
        boolean timedBurst = CameraPreferences.getInstance().isTimeBurst();
        if (timedBurst) {
            mActivity.setPictureMode(CameraActivity.pictureModes[0]);
            timedBurstCloseBtn.setVisibility(View.VISIBLE);
            mTimedBurstCountTimeView.setVisibility(View.VISIBLE);
        } else {
            timedBurstCloseBtn.setVisibility(View.GONE);
            mTimedBurstCountTimeView.setVisibility(View.INVISIBLE);
        }
        timedBurstCloseBtn.setTag(timedBurst);
    }

    public void updateFilter() {
        mCameraView.updateGroupFilter();
    }

    /**
     * Enabling the vignette re-applies strength 80. Disabling it only hides the seek bar.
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
