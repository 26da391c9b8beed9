/*
 * Runs the beauty-mode camera screen on top of the shared camera UI. The constructor finds the
 * views, puts one beauty filter on the preview and wires the listeners for zoom, vignette, blur,
 * focus and shutter, then calls initControlView for the saved camera. Taps and long presses from
 * the overlay and the blur view all go through startFocus, which moves the blur center, shows the
 * exposure panel when metering is supported and asks the camera to focus. With focus-to-shoot on,
 * a tap also schedules an automatic shot 1.5 s later. The beauty bar keeps one level for camera id
 * "0" and one for any other camera, applies it to the filter while dragging and saves both when
 * the drag ends.
 */
package com.prisario.cameratab.module.beauty;

import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import camera.pro.video.beauty.camera.R;

import com.prisario.camera.view.BeautySeekBar;
import com.prisario.camera.view.visible.OnVisiableChangedListener;
import com.prisario.cameratab.App;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SettingActivity;
import com.prisario.cameratab.module.CommonUI;
import com.prisario.cameratab.views.BlurView;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.VerticalSeekBar;
import com.prisario.cameratab.views.ZoomSeekBar;
import com.prisario.cameratab.views.rotate.RotateImageView;
import android.view.ScaleGestureDetector;
import com.lb.library.DensityUtil;
import com.lb.library.ToastUtil;

import effect.VignetteFilter;

import filter.CameraFilter;

import blur.BlurFilter;

import beauty.BeautyFilter;

import app.camera.CameraController;
import app.camera.CameraUtils;

import app.camera.capture.CameraPreferences;
import app.camera.capture.SystemBarUtils;
import app.camera.capture.ThreadUtil;

/**
 * Implements the overlay's gesture and focus callbacks, so taps, long presses, flings and pinches
 * on the preview reach this screen directly.
 */
public class BeautyUI extends CommonUI implements CameraOverlayView.GestureListener, CameraOverlayView.FocusListener {
    ZoomSeekBar zoomSeekBar;
    /**
     * Its visibility is kept opposite to the zoom bar's by the listener set in the constructor, so
     * the two bars never show in the same spot.
     */
    View mBeautySeekBarWrap;
    BeautySeekBar mBeautySeekBar;
    private final TextView mAeAfLockText;
    private final BlurView mBlurView;
    private final RotateImageView mBeautyAdjustBtn;
    private final VerticalSeekBar mVerticalSeekBar;

    /**
     * One filter instance serves the screen for its whole lifetime; beauty level changes are
     * applied to it in place.
     */
    private final BeautyFilter mCurrentFilter;
    private final BeautyModule mBeautyModule;

    /**
     * Defaults of 40 are replaced by the saved values when initControlView runs at the end of the
     * constructor.
     */
    private int frontBeautyParam = 40;
    private int backBeautyParam = 40;

    public BeautyUI(CameraActivity activity, BeautyModule module, ViewGroup rootView) {
        super(activity, rootView);
        mBeautyModule = module;
        mCameraView.setCameraListener(module);

        // The filter is attached to the preview at once through updateFilter; getCurrentFilter
        // hands out this same instance.
        mCurrentFilter = new BeautyFilter(activity, R.drawable.filter_thumb_people1);
        updateFilter();

        zoomSeekBar = mRootView.findViewById(R.id.zoom_seekbar);
        zoomSeekBar.setOnSeekBarChangeListener(module);
        zoomSeekBar.setOnVisiableChangedListener(new OnVisiableChangedListener() {
            @Override
            public void onVisibleChanged() {
                // Zoom and beauty controls share one area: while the zoom bar is visible the
                // beauty wrapper is hidden, and otherwise it is shown.
                mBeautySeekBarWrap.setVisibility(zoomSeekBar.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            }
        });


        mBeautySeekBarWrap = mRootView.findViewById(R.id.beauty_seek_bar_wrap);
        mBeautyAdjustBtn = mRootView.findViewById(R.id.beauty_adjust_btn);
        mBeautyAdjustBtn.setOnClickListener(this);

        mBeautySeekBar = mRootView.findViewById(R.id.beauty_seek_bar);
        mBeautySeekBar.setOnSeekBarChangeListener(this);

        mOverlayView.setGestureListener(this);
        mOverlayView.setFocusListener(this);
        mOverlayView.setOnCountDownFinishedListener(module);

        zoomSeekBar.bindText(mZoomTextView);

        mAeAfLockText = mRootView.findViewById(R.id.ae_af_lock_text);
        mVerticalSeekBar = mRootView.findViewById(R.id.vignette_seekbar);
        mVerticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Strength is sent to the camera view and also pushed into the attached
                // VignetteFilter, when getFilter finds one, so the running filter takes the new
                // value.
                mCameraView.setVignetteParameter(progress);
                CameraFilter currentFilter = mCameraView.getFilter(VignetteFilter.class);
                if (currentFilter != null) {
                    ((VignetteFilter) currentFilter).setVignetteParameter(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Same rule as updateVignette: when vignette is enabled the bar is shown and the strength
        // starts at 80.
        if (CameraPreferences.getInstance().isVignetteEnable()) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            mCameraView.setVignetteParameter(80);
        }

        mBlurView = mRootView.findViewById(R.id.blur_view);
        mBlurView.setOnBlurChangedListener(new BlurView.OnBlurChangedListener() {
            @Override
            public void onCenterChanged(float x, float y) {
                // The blur center is stored on the camera view and also pushed into any attached
                // BlurFilter.
                mCameraView.setBlurCenter(x, y);
                CameraFilter currentFilter = mCameraView.getFilter(BlurFilter.class);
                if (currentFilter != null) {
                    ((BlurFilter) currentFilter).setBlurCenter(x, y);
                }
            }

            @Override
            public void onTap(int x, int y) {
                // Same focus path as onSingleTapUp, but with no countdown check and no timer to
                // hide the exposure panel.
                mOverlayView.startFocusAnim(x, y);
                mAeAfLockText.setVisibility(View.INVISIBLE);
                startFocus(x, y);
                // With focus-to-shoot on, a shot fires 1.5 s after the tap unless the more popup
                // or the resolution popup exists and its canShow() returns false. Any pending shot
                // is removed first, so quick repeated taps give a single capture.
                if (activity.canFocusShoot()) {
                    if (moreView != null && !moreView.canShow()) {
                        return;
                    }
                    if (photoResolutionView != null && !photoResolutionView.canShow()) {
                        return;
                    }
                    mRootView.removeCallbacks(snapRunnable);
                    mRootView.postDelayed(snapRunnable, 1500);
                }
            }

            @Override
            public void onRadiusChanged(int progress) {
                CameraFilter currentFilter = mCameraView.getFilter(BlurFilter.class);
                if (currentFilter != null) {
                    // The radius is scaled by the preview's shorter side. For example, progress
                    // 320 on a 1080x1440 view gives 320/1080 ≈ 0.296. The step is skipped while
                    // the view has no size, which also avoids dividing by zero.
                    int size = Math.min(mCameraView.getWidth(), mCameraView.getHeight());
                    if (size > 0) {
                        float p = progress / (float) size;
                        mCameraView.setBlurRadius(p);
                        ((BlurFilter) currentFilter).setBlurRadius(p);
                    }
                }
            }

            @Override
            public boolean interceptTouch() {
                return false;
            }
        });
        // Starting blur radius, in the same fraction-of-shorter-side units that onRadiusChanged
        // passes.
        mCameraView.setBlurRadius(0.32f);

        //shutter
        mShutterBtn.setMode(ShutterButton.ShutterMode.PHOTO);
        mShutterBtn.setImageResource(R.drawable.photo_shutter_selector);
        mShutterBtn.setOnLongClickListener(this);
        // Lets the activity set the shutter button's behavior for the current state.
        activity.updateShutterBtnFunction();
        activity.getCameraSwitchBtn().setVisibility(View.VISIBLE);

        // Loads the per-camera state for the camera id saved in preferences.
        initControlView(CameraPreferences.getInstance().getCameraId());
    }

    @Override
    public void onSingleTapUp(float x, float y) {
        mOverlayView.startFocusAnim(x, y);
        // A tap focuses only when no countdown is running. During a countdown, the tap cancels it
        // and captures at once.
        if (isCountDownFinish()) {
            mAeAfLockText.setVisibility(View.INVISIBLE);
            startFocus(x, y);
            if (mActivity.canFocusShoot()) {
                if (moreView != null && !moreView.canShow()) {
                    return;
                }
                if (photoResolutionView != null && !photoResolutionView.canShow()) {
                    return;
                }
                mRootView.removeCallbacks(snapRunnable);
                mRootView.postDelayed(snapRunnable, 1500);
            }
            // The exposure panel that startFocus shows is hidden after 2 s, unless a later tap
            // restarts the timer.
            mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
            mExposureWrap.postDelayed(hideExposureLayoutRunnable,2000);
        } else {
            cancelCountDown();
            // The flag is true for any picture mode other than the first entry of
            // CameraActivity.pictureModes.
            mBeautyModule.capture(mActivity.getPictureMode() != CameraActivity.pictureModes[0]);
        }
    }

    @Override
    public void onLongPress(float x, float y) {
        // A long press shows the AE/AF lock label and focuses at the point, but never schedules a
        // shot.
        mAeAfLockText.setVisibility(View.VISIBLE);
        startFocus(x, y);
    }

    @Override
    public void onFling(boolean toRight, boolean horizontal) {
        // A horizontal fling changes module; a vertical fling switches camera.
        if (horizontal) {
            mActivity.getModulePicker().fling(toRight);
        } else {
            mActivity.switchCamera();
        }
    }

    /**
     * Shared by tap, long press and blur-view tap. It moves the blur center to the touch point and
     * cancels any pending hide of the exposure panel. If metering is supported, it resets exposure
     * and shows the exposure panel in place of the beauty bar. If requestFocus returns true, the
     * zoom bar is hidden while focus runs; otherwise notifyFinishFocus is called at once.
     */
    private void startFocus(float x, float y) {
        mBlurView.setCenterPosition((int) x, (int) y);
        mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        if (camera2Info.isMeteringSupported(CameraController.getInstance().getCameraId())) {
            CameraController.getInstance().resetExposure();
            mExposureWrap.setVisibility(View.VISIBLE);
            mBeautySeekBar.setVisibility(View.INVISIBLE);
            mOverlayView.resetExposureValue();
        }
        if (CameraController.getInstance().requestFocus(true, x, y, mCameraView.getWidth(), mCameraView.getHeight())) {
            zoomSeekBar.setVisibility(View.INVISIBLE);
        } else {
            notifyFinishFocus();
        }
    }

    @Override
    public void onLongPress(View view) {
        // A long press on the shutter only shows a tip that burst shooting is not supported in
        // this mode.
        ToastUtil.show(mActivity, R.string.not_support_burst_tip);
    }

    @Override
    public void cancelCountDown() {
        super.cancelCountDown();
        // Lets the activity set the shutter again now that no countdown is running.
        mActivity.updateShutterBtnFunction();
    }

    @Override
    public void startCountDown(int time) {
        super.startCountDown(time);
        // The floating shutter is hidden while a countdown runs.
        if (mFloatingShutterButton.getVisibility() == View.VISIBLE) {
            mFloatingShutterButton.setVisibility(View.INVISIBLE);
        }
    }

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
        } else if (id == R.id.beauty_adjust_btn) {
            popupSeekBar();
        } else if (id == R.id.floating_shutter_button) {
            // Shutter taps are ignored while a capture is running, so a second tap cannot start an
            // overlapping capture.
            if (!CameraController.getInstance().isCapturing()) {
                mBeautyModule.onShutter();
                mActivity.updateCLickShutterTime();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.beauty_module;
    }


    /**
     * Kept as a single instance so that removeCallbacks can cancel a delayed shot that is still
     * pending.
     */
    private final Runnable snapRunnable = new Runnable() {
        @Override
        public void run() {
            mBeautyModule.onShutter();
        }
    };

    @Override
    public void uiRotate(int orientation, boolean animation) {
        super.uiRotate(orientation, animation);
        // The beauty button is rotated here because the shared rotation in super does not know
        // about it.
        mBeautyAdjustBtn.uiRotate(orientation, animation);
    }

    @Override
    public void onLockExposureStart() {
        // Restarts the 2 s timer that hides the exposure panel.
        mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
    }

    @Override
    public void onScaleBegin() {
        zoomSeekBar.removeCallbacks();
        // A pinch brings up the zoom bar and hides the exposure panel and the beauty bar.
        zoomSeekBar.setVisibility(View.VISIBLE);
        mExposureWrap.setVisibility(View.INVISIBLE);
        mBeautySeekBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScaleEnd() {
        zoomSeekBar.postCallbacks(2500);
    }

    @Override
    public void onScale(ScaleGestureDetector detector) {
        String id = CameraController.getInstance().getCameraId();
        float max = camera2Info.getMaxZoom(id);
        // scaleZoom returns the new zoom ratio. The label rounds it to one decimal, and the bar
        // maps the range 1..max onto 0..100. For example, zoom 2.5 with max 4 shows "2.5x" and
        // progress (1.5/3)*100 = 50.
        float zoom = CameraController.getInstance().scaleZoom(detector.getScaleFactor());
        mZoomTextView.setText(Math.round(zoom * 10) / 10f + "x");
        zoomSeekBar.setProgress((int) ((zoom - 1) / (max - 1) * 100));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.beauty_seek_bar) {
            // Camera id "0" stores into the back level and any other id into the front level. The
            // filter gets the level at once, the icon shows as selected for any level above 0, and
            // the auto-hide is cancelled while the user drags.
            if ("0".equals(CameraController.getInstance().getCameraId())) {
                backBeautyParam = progress;
            } else {
                frontBeautyParam = progress;
            }
            mCurrentFilter.setBeautyLevel(progress);
            mBeautyAdjustBtn.setImageResource(progress == 0 ? R.drawable.vector_beauty_icon : R.drawable.vector_beauty_icon_selected);
            seekBar.removeCallbacks(beautySeekBarRunnable);
        } else {
            super.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.beauty_seek_bar) {
            // Restarts the 3 s auto-hide and saves both levels. false means back and true means
            // front, matching the reads in initControlView.
            seekBar.postDelayed(beautySeekBarRunnable, 3000);
            CameraPreferences.getInstance().setBeautyParam(false, backBeautyParam);
            CameraPreferences.getInstance().setBeautyParam(true, frontBeautyParam);
        } else {
            super.onStopTrackingTouch(seekBar);
        }
    }


    private final Runnable beautySeekBarRunnable = new Runnable() {
        @Override
        public void run() {
            mBeautySeekBar.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Toggles the beauty bar. Showing it hides the zoom bar and runs the exposure-hide runnable at
     * once, then schedules the bar's own hide 3 s later.
     */
    public void popupSeekBar() {
        if (mBeautySeekBar.getVisibility() == View.VISIBLE) {
            mBeautySeekBar.setVisibility(View.INVISIBLE);
        } else {
            mBeautySeekBar.setVisibility(View.VISIBLE);
            zoomSeekBar.setVisibility(View.INVISIBLE);
            hideExposureLayoutRunnable.run();
            mBeautySeekBar.removeCallbacks(beautySeekBarRunnable);
            mBeautySeekBar.postDelayed(beautySeekBarRunnable, 3000);
        }
    }

    @Override
    public void setUpExposure(String id) {
        if (mExposureSeekBar != null) {
            // Exposure counts as supported only when the maximum is above 0.
            int maxExposure = camera2Info.getMaxExposure(id);
            int minExposure = camera2Info.getMinExposure(id);
            mOverlayView.supportExposure(maxExposure > 0);

            if (maxExposure > 0) {
                // The bar gets ten steps for each unit of the min..max range. For example, min -2
                // and max 2 give a max of 40.
                mExposureSeekBar.setMax((maxExposure - minExposure) * 10);
                mOverlayView.resetExposureValue();
            } else {
                mExposureWrap.setVisibility(View.GONE);
            }
            mOverlayView.setLockFocus(false);

            // Cancelling focus touches views, so it is run on the UI thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mOverlayView.cancelFocus(false);
                    mAeAfLockText.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Applies one camera's saved beauty level, exposure range, zoom support, flash state and
     * resolution layout. If a preview is running, it is also restarted to match.
     */
    public void initControlView(String cameraId) {
        //beauty param
        backBeautyParam = CameraPreferences.getInstance().getBeautyParam(false);
        frontBeautyParam = CameraPreferences.getInstance().getBeautyParam(true);
        mBeautySeekBar.setProgress("0".equals(cameraId) ? backBeautyParam : frontBeautyParam);

        //exposure
        setUpExposure(cameraId);
        //zoom
        float ratio = camera2Info.getMaxZoom(cameraId);
        // Zoom is enabled only when the max ratio is above 1; the label starts at 1.0x.
        if (ratio > 1.0) {
            zoomSeekBar.postCallbacks(0);
            mZoomTextView.setText("1.0x");
            mOverlayView.setIsZoomSupport(true);
            mShutterBtn.isZoomSupported(true);
            mActivity.setDotVisibly(View.VISIBLE, false);
            zoomSeekBar.setMaxSpaces(ratio);
        } else {
            mOverlayView.setIsZoomSupport(false);
            mShutterBtn.isZoomSupported(false);
            mActivity.setDotVisibly(View.INVISIBLE, false);
        }

        //flash
        setupFlashButton(CameraPreferences.getInstance().getFlashState(cameraId));

        // resolution
        View resolutionSpace = mRootView.findViewById(R.id.resolution_space);
        int resolutionCount = camera2Info.getResolutionCount(cameraId);
        // The resolution button and its spacer are shown only if the camera reports at least one
        // resolution.
        boolean resolutionSupport = resolutionCount > 0;
        if (resolutionSupport) {
            mResolutionBtn.setVisibility(View.VISIBLE);
            resolutionSpace.setVisibility(View.VISIBLE);
        } else {
            mResolutionBtn.setVisibility(View.GONE);
            resolutionSpace.setVisibility(View.GONE);
        }

        Size previewSize = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
        // The saved photo size's width/height ratio picks the layout. For example, 1440x1080 gives
        // 4/3, which is the 4:3 case in setupResolution.
        float aspectRatio = (float) previewSize.getWidth() / (float) previewSize.getHeight();
        setupResolution(aspectRatio);

        // Only a running preview is stopped and restarted. The search for the best preview size
        // and the restart run on a ThreadUtil worker.
        if (CameraController.getInstance().isPreviewing()) {
            CameraController.getInstance().stopPreview();
            // pick the preview size off the UI thread, then restart the preview with it
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    Size size = CameraUtils.getOptimalPreviewSize(camera2Info.getPreviewSizes(cameraId).toArray(new Size[0]), aspectRatio);
                    CameraController.getInstance().startPreview(size.getWidth(), size.getHeight(), previewSize.getWidth(), previewSize.getHeight());
                }
            });
        }

    }

    /**
     * Installs the beauty filter on the preview again.
     */
    public void updateFilter() {
        mCameraView.setFilter(mCurrentFilter);
    }


    public void updateBlur() {
        boolean visible = CameraPreferences.getInstance().isBlurEnable();
        mBlurView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // Enabling blur also resets the blur view and the camera view's blur state.
        if (visible) {
            mBlurView.reset();
            mCameraView.resetBlur();
        }
    }

    public CameraFilter getCurrentFilter() {
        return mCurrentFilter;
    }

    public void updateVignette() {
        if (CameraPreferences.getInstance().isVignetteEnable()) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            mCameraView.setVignetteParameter(80);
        } else {
            mVerticalSeekBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the exposure bar to its middle. For example, with max 40, progress 20 is the midpoint
     * of a symmetric range.
     */
    @Override
    public void onResetExposureValue() {
        int maxExp = mExposureSeekBar.getMax();
        mExposureSeekBar.setProgress(maxExp / 2);
    }

    public void setupResolution(float aspectRatio) {
        FrameLayout.LayoutParams lp = resetPreviewLayoutParams();
        int shutterHeight = mActivity.getShutterBtnHeight();
        // The ratio is matched with exact float equality against 1:1, 4:3 and 16:9. Any other
        // value takes the full-screen branch, which uses screenRate instead.
        if (aspectRatio == 1.0F) { // 1:1
            mResolutionBtn.setImageResource(R.drawable.vector_resolution1x1);
            lp = calculate1X1Rate(lp, shutterHeight);
        } else if (aspectRatio == 4.0f / 3f) {//4:3
            mResolutionBtn.setImageResource(R.drawable.vector_resolution4x3);
            lp = calculate4X3Rate(lp, shutterHeight);
        } else if (aspectRatio == 16.f / 9) { //16:9
            mResolutionBtn.setImageResource(R.drawable.vector_resolution16x9);
            lp = calculate16X9Rate(lp, shutterHeight);
        } else { //full
            aspectRatio = screenRate;
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_full);
        }

        // Space left over after the preview and shutter. Only a positive value is added into the
        // control padding below.
        float remainDisposable = calculateRemainDisposableSpace(screenRate, shutterHeight);
        cameraBtnPaddingBottom = mActivity.updateShutterLayout(remainDisposable);
        lp.width = App.screenWidth;
        // The preview height is the screen width times the ratio. For example, a width of 1080 at
        // 4:3 gives 1440.
        lp.height = (int) (lp.width * aspectRatio);
        previewLayout.setLayoutParams(lp);
        mActivity.setBlurImageViewLayout(lp);
        mBlurView.setVisibility(CameraPreferences.getInstance().isBlurEnable() ? View.VISIBLE : View.INVISIBLE);

        int shutterSize = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        // The floating shutter is anchored at the screen's horizontal center, level with the
        // middle of the shutter's spot.
        mFloatingShutterButton.setAncherPosition((App.screenWidth / 2), App.screenHeight - cameraBtnPaddingBottom - shutterSize / 2);
        // A button that cannot be dragged sits exactly over the shutter's spot. A draggable one
        // that has never been placed (both margins 0) starts 16dp from the right edge, centered at
        // 45% of the screen height.
        if (!mFloatingShutterButton.canDrag()) {
            params.setMarginStart((App.screenWidth - shutterSize) / 2);
            params.topMargin = App.screenHeight - cameraBtnPaddingBottom - shutterSize;
        } else if (params.getMarginStart() == 0 && params.topMargin == 0) {
            params.setMarginStart(App.screenWidth - shutterSize - DensityUtil.dp2px(mActivity, 16));
            params.topMargin = (int) (App.screenHeight * 0.45f - shutterSize / 2);
        }
        mFloatingShutterButton.setLayoutParams(params);

        // Base offset for the controls: 56dp, plus any positive leftover space, plus the shutter
        // height. The exposure and beauty wrappers sit 8dp above it, the zoom bar sits at it, and
        // the zoom label sits 50dp above it.
        int givenPadding = (int) (DensityUtil.dp2px(mActivity, 56) + (remainDisposable > 0 ? remainDisposable : 0)) + shutterHeight;

        FrameLayout.LayoutParams mExpLp = (FrameLayout.LayoutParams) mExposureWrap.getLayoutParams();
        mExpLp.bottomMargin = DensityUtil.dp2px(mActivity, 8) + givenPadding;
        mExposureWrap.setLayoutParams(mExpLp);

        FrameLayout.LayoutParams bParams = (FrameLayout.LayoutParams) mBeautySeekBarWrap.getLayoutParams();
        bParams.bottomMargin = mExpLp.bottomMargin;
        mBeautySeekBarWrap.setLayoutParams(bParams);

        FrameLayout.LayoutParams sParams = (FrameLayout.LayoutParams) zoomSeekBar.getLayoutParams();
        sParams.bottomMargin = givenPadding;
        zoomSeekBar.setLayoutParams(sParams);

        FrameLayout.LayoutParams zParams = (FrameLayout.LayoutParams) mZoomTextView.getLayoutParams();
        zParams.bottomMargin = + givenPadding + DensityUtil.dp2px(mActivity, 50);
        mZoomTextView.setLayoutParams(zParams);

        mBeautyAdjustBtn.setVisibility(View.VISIBLE);

        // Posted so that previewLayout's top is read later on the UI thread, after the layout
        // changes above have been requested.
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                int top = previewLayout.getTop();
                int topBarHeight = SystemBarUtils.getToolbarHeight(mActivity);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mAeAfLockText.getLayoutParams();
                // If the preview's top is above the toolbar bottom, or more than 1.5 label heights
                // below it, the lock label goes 6dp under the toolbar. Otherwise it goes 12dp
                // inside the preview's top edge.
                if (top < topBarHeight || top > topBarHeight + mAeAfLockText.getHeight() * 1.5f) {
                    params.topMargin = topBarHeight + DensityUtil.dp2px(mActivity, 6);
                } else {
                    params.topMargin = top + DensityUtil.dp2px(mActivity, 12);
                }
                mAeAfLockText.setLayoutParams(params);
                mAeAfLockText.setAlpha(1);
            }
        });
    }

    /**
     * Passes the collage index to the overlay and shows the saved flash state on the button. The
     * camera's flash is forced off for any picture mode other than the first, and otherwise
     * follows the saved state.
     */
    public void setWhichCollage(int which) {
        mOverlayView.setWhich(which);
        String cameraId = CameraController.getInstance().getCameraId();
        String flashState = CameraPreferences.getInstance().getFlashState(cameraId);
        setupFlashButton(flashState);
        if (mActivity.getPictureMode() != CameraActivity.pictureModes[0]) {
            CameraController.getInstance().setFlashMode("FLASH_VALUE_OFF", false);
        } else {
            CameraController.getInstance().setFlashMode(flashState, false);
        }
    }
}
