/*
 * Builds the night-mode camera screen on top of CommonUI and links its views to a NightModule,
 * which receives shutter presses, countdown completion, zoom changes and the chosen ISO and
 * exposure values. The constructor binds views and listeners, then calls initControlView for the
 * stored camera id; that method fills the ISO and exposure pickers from the camera's reported
 * ranges, resets both to AUTO and calls setupResolution to size the preview and place the buttons.
 * Taps focus the camera, move the blur center and, when focus-shoot is allowed, queue a shot 1500
 * ms later through snapRunnable. The ISO and exposure buttons share one rule across methods: their
 * enabled flag means the camera reported a range, and they are only made visible again while
 * enabled.
 */
package com.prisario.cameratab.module.night;

import android.util.Range;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.App;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SettingActivity;
import com.prisario.cameratab.module.CommonUI;
import com.prisario.cameratab.views.BlurView;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.DoubleLineTextView;
import com.prisario.cameratab.views.ProExposureTimeSeekBar;
import com.prisario.cameratab.views.ProISOSeekBar;
import com.prisario.cameratab.views.ProSeekBar;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.VerticalSeekBar;
import com.prisario.cameratab.views.ZoomSeekBar;
import android.view.ScaleGestureDetector;
import com.lb.library.DensityUtil;
import com.lb.library.ToastUtil;

import effect.VignetteFilter;

import filter.CameraFilter;

import blur.BlurFilter;

import java.util.ArrayList;
import java.util.HashMap;

import app.camera.CameraController;
import app.camera.CameraUtils;

import app.camera.capture.ExposureTimeParser;
import app.camera.capture.CameraPreferences;
import app.camera.capture.ThreadUtil;

public class NightUI extends CommonUI implements CameraOverlayView.GestureListener {

    // Delayed shot triggered after a focus tap when focus-shoot is enabled
    private final Runnable snapRunnable = new Runnable() {
        @Override
        public void run() {
            mNightModule.onShutter();
        }
    };
    /**
     * Receives camera callbacks, countdown completion and zoom seek changes, and is the only
     * target of the ISO, exposure and shutter choices made on this screen.
     */
    private final NightModule mNightModule;
    ZoomSeekBar zoomSeekBar;
    /**
     * Enabled only when initControlView finds an ISO range; every method that re-shows the button
     * checks isEnabled first.
     */
    DoubleLineTextView mIsoBtn;
    private final ProISOSeekBar mISOSeekBar;
    /**
     * Enabled only when initControlView finds an exposure-time range, following the same
     * show-only-if-enabled rule as mIsoBtn.
     */
    DoubleLineTextView mExposureBtn;
    private final ProExposureTimeSeekBar mExposureTimeSeekBar;
    View functionLayout;
    private final VerticalSeekBar mVerticalSeekBar;
    private final BlurView mBlurView;


    public NightUI(CameraActivity activity, NightModule module, ViewGroup viewGroup) {
        super(activity, viewGroup);
        mNightModule = module;
        mCameraView.setCameraListener(mNightModule);
        mCameraView.setFilter(activity.getCameraFilterFactory().getCurrentFilter());
        mOverlayView.setGestureListener(this);
        mOverlayView.setOnCountDownFinishedListener(mNightModule);
        // Exposure adjustment and focus/exposure locking are turned off on the overlay for this
        // mode.
        mOverlayView.supportExposure(false);
        mOverlayView.setLockFocus(false);
        mOverlayView.supportLock(false);
        zoomSeekBar = mRootView.findViewById(R.id.zoom_seekbar);
        zoomSeekBar.setOnSeekBarChangeListener(mNightModule);
        zoomSeekBar.bindText(mZoomTextView);
        mIsoBtn = mRootView.findViewById(R.id.iso_btn);
        mIsoBtn.setOnClickListener(this);
        mISOSeekBar = mRootView.findViewById(R.id.iso_select_view);
        mExposureBtn = mRootView.findViewById(R.id.exposure_time_btn);
        mExposureBtn.setOnClickListener(this);
        mExposureTimeSeekBar = mRootView.findViewById(R.id.exposure_time_select_view);
        functionLayout = mRootView.findViewById(R.id.function_layout);
        mVerticalSeekBar = mRootView.findViewById(R.id.vignette_seekbar);
        // Each change goes both to the camera view, which keeps the parameter, and to the
        // VignetteFilter instance if one is active, so the live preview updates at once.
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
        // When vignette is enabled the parameter starts at 80; updateVignette applies the same
        // default when the setting is switched on later.
        if (CameraPreferences.getInstance().isVignetteEnable()) {
            mVerticalSeekBar.setVisibility(View.VISIBLE);
            mCameraView.setVignetteParameter(80);
        }
        mCameraView.setColorTemperature(50);
        mBlurView = mRootView.findViewById(R.id.blur_view);
        // The blur view reports a center in view coordinates and a radius in pixels; both are
        // forwarded to the camera view and to any active BlurFilter.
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

            // Follows the same focus path as onSingleTapUp, but without closing pickers or
            // cancelling a running countdown.
            @Override
            public void onTap(int x, int y) {
                mOverlayView.startFocusAnim(x, y);
                mBlurView.setCenterPosition(x, y);
                // When no focus request is started, notifyFinishFocus is called at once so the
                // focus animation does not wait for a callback that never comes.
                if (!CameraController.getInstance().requestFocus(false, x, y, mCameraView.getWidth(), mCameraView.getHeight())) {
                    notifyFinishFocus();
                }
                if (activity.canFocusShoot()) {
                    // No delayed shot is queued while moreView or photoResolutionView reports
                    // canShow() as false.
                    if (moreView != null && !moreView.canShow()) {
                        return;
                    }
                    if (photoResolutionView != null && !photoResolutionView.canShow()) {
                        return;
                    }
                    // Removing the pending runnable first keeps at most one queued shot; each new
                    // tap restarts the 1500 ms wait.
                    mRootView.removeCallbacks(snapRunnable);
                    mRootView.postDelayed(snapRunnable, 1500);
                }
            }

            @Override
            public void onRadiusChanged(int radius) {
                CameraFilter filter = mCameraView.getFilter(BlurFilter.class);
                if (filter != null) {
                    int size = Math.min(mCameraView.getWidth(), mCameraView.getHeight());
                    if (size > 0) {
                        float radiusPercent = radius / (float) size;
                        mCameraView.setBlurRadius(radiusPercent);
                        ((BlurFilter) filter).setBlurRadius(radiusPercent);
                    }
                }
            }
        });
        // The initial blur radius uses the same fraction-of-shorter-side unit as
        // onRadiusChanged.
        mCameraView.setBlurRadius(0.32f);
        // Long clicks on the shutter reach onLongPress(View), which only shows a toast saying
        // burst is not supported.
        mShutterBtn.setMode(ShutterButton.ShutterMode.PHOTO);
        mShutterBtn.setImageResource(R.drawable.photo_shutter_selector);
        mShutterBtn.setOnLongClickListener(this);
        activity.updateShutterBtnFunction();
        activity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
        // Runs last so the zoom, ISO, exposure and layout setup see the listeners and views bound
        // above.
        initControlView(CameraPreferences.getInstance().getCameraId());
    }

    @Override
    public void cancelCountDown() {
        super.cancelCountDown();
        mActivity.updateShutterBtnFunction();
        if (mIsoBtn.isEnabled()) {
            mIsoBtn.setVisibility(View.VISIBLE);
        }
        if (mExposureBtn.isEnabled()) {
            mExposureBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.night_module;
    }

    /**
     * Returns true when either picker was open and has been closed; onSingleTapUp uses this to
     * consume the tap. The zoom bar hidden by onClick is not shown again here.
     */
    public boolean hideSelectView() {
        boolean hide = false;
        if (mISOSeekBar.getVisibility() == View.VISIBLE) {
            if (mIsoBtn.isEnabled()) {
                mIsoBtn.setVisibility(View.VISIBLE);
            }
            if (mExposureBtn.isEnabled()) {
                mExposureBtn.setVisibility(View.VISIBLE);
            }
            mISOSeekBar.setVisibility(View.GONE);
            hide = true;
        }
        if (mExposureTimeSeekBar.getVisibility() == View.VISIBLE) {
            if (mIsoBtn.isEnabled()) {
                mIsoBtn.setVisibility(View.VISIBLE);
            }
            if (mExposureBtn.isEnabled()) {
                mExposureBtn.setVisibility(View.VISIBLE);
            }
            mExposureTimeSeekBar.setVisibility(View.GONE);
            hide = true;
        }
        return hide;
    }

    public void initControlView(String cameraId) {
        float maxZoomRatio = camera2Info.getMaxZoom(cameraId);
        // A maximum zoom above 1.0 turns on pinch zoom and the zoom bar; otherwise zoom is
        // switched off on the overlay and the shutter button.
        if (maxZoomRatio > 1.0) {
            mZoomTextView.setText("1.0x");
            mOverlayView.setIsZoomSupport(true);
            mActivity.getShutterBtn().isZoomSupported(true);
            mActivity.setDotVisibly(View.VISIBLE, false);
            zoomSeekBar.setMaxSpaces(maxZoomRatio);
        } else {
            mOverlayView.setIsZoomSupport(false);
            mActivity.getShutterBtn().isZoomSupported(false);
            mActivity.setDotVisibly(View.INVISIBLE, false);
        }
        if (camera2Info.getResolutionCount(cameraId) > 0) {
            mResolutionBtn.setVisibility(View.VISIBLE);
        } else {
            mResolutionBtn.setVisibility(View.GONE);
        }
        // The photo size sets the aspect ratio: a 4000 by 3000 size gives 4000f / 3000 ≈ 1.333,
        // which matches 4.0f / 3.0f exactly in setupResolution.
        final Size previewSize = CameraPreferences.getInstance().getPhotoSize(cameraId, false);
        float ratio = (float) previewSize.getWidth() / previewSize.getHeight();
        setupResolution(ratio);
        // The preview is restarted only if it was already running; the new preview size is chosen
        // on a background thread for the same ratio, and the photo size is passed along with it.
        if (CameraController.getInstance().isPreviewing()) {
            CameraController.getInstance().stopPreview();
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    Size size = CameraUtils.getOptimalPreviewSize(camera2Info.getPreviewSizes(cameraId).toArray(new Size[0]), ratio);
                    CameraController.getInstance().startPreview(size.getWidth(), size.getHeight(), previewSize.getWidth(), previewSize.getHeight());
                }
            });

        }

        Range<Integer> range = camera2Info.getIsoRange(cameraId);
        if (range != null) {
            Integer max = range.getUpper();
            Integer min = range.getLower();
            final ArrayList<String> isoList = new ArrayList<>();
            // Keeps only the ISO_VALUES entries inside the camera's inclusive range, so with a
            // range of 100 to 3200 an entry of 6400 would be dropped.
            for (String iso : CameraController.ISO_VALUES) {
                int value = Integer.parseInt(iso);
                if (value <= max && value >= min) {
                    isoList.add(iso);
                }
            }
            mISOSeekBar.setData(isoList);
            mISOSeekBar.setSelectListener(new ProSeekBar.SelectListener() {
                @Override
                public void onItemSelected(int index) {
                    // A negative index means AUTO, which is sent to the module as a null ISO.
                    if (index >= 0) {
                        String iso = isoList.get(index);
                        mIsoBtn.setValueText(iso);
                        mNightModule.setIsoValue(iso);
                    } else {
                        mIsoBtn.setValueText("AUTO");
                        mNightModule.setIsoValue(null);
                    }
                }
            });
            mIsoBtn.setVisibility(View.VISIBLE);
            mIsoBtn.setEnabled(true);
        } else {
            mIsoBtn.setVisibility(View.INVISIBLE);
            mIsoBtn.setEnabled(false);
        }
        // Runs whether or not a range exists, so every camera switch leaves the picker, the button
        // text and the module all at AUTO.
        mISOSeekBar.reset();
        mIsoBtn.setValueText("AUTO");
        mNightModule.setIsoValue(null);

        // Exposure time range is given in nanoseconds
        Range<Long> exposureRange = camera2Info.getExposureTimeRange(cameraId);
        if (exposureRange != null) {
            Long max = exposureRange.getUpper();
            Long min = exposureRange.getLower();
            // Maps each kept label to its parsed value so a selection does not parse the string
            // again.
            final HashMap<String, Float> exposureData = new HashMap<>();
            // Dividing by 1e9 turns the nanosecond bounds into seconds, e.g. an upper bound of
            // 500,000,000 ns becomes 0.5, and entries parsing above that are dropped.
            float maxExposure = max / 1000000000f;
            float minExposure = min / 1000000000f;
            final ArrayList<String> exposureList = new ArrayList<>();
            for (String exposure : CameraController.EXPOSURE_TIMES) {
                float exposureValue = ExposureTimeParser.parseExposureTime(exposure);
                if (exposureValue <= maxExposure && exposureValue >= minExposure) {
                    exposureData.put(exposure, exposureValue);
                    exposureList.add(exposure);
                }
            }
            mExposureTimeSeekBar.setData(exposureList);
            mExposureTimeSeekBar.setSelectListener(new ProSeekBar.SelectListener() {
                @Override
                public void onItemSelected(int index) {
                    Float exposure;
                    // Unlike the ISO listener, this one checks both ends of the index; anything
                    // out of range falls back to AUTO with a null exposure time.
                    if (index >= 0 && index < exposureList.size()) {
                        String exposureTimeStr = exposureList.get(index);
                        exposure = exposureData.get(exposureTimeStr);
                        mExposureBtn.setValueText(exposureTimeStr);
                        mNightModule.setExposureTime(exposure);
                    } else {
                        mExposureBtn.setValueText("AUTO");
                        mNightModule.setExposureTime(null);
                    }

                }
            });
            mExposureBtn.setVisibility(View.VISIBLE);
            mExposureBtn.setEnabled(true);
        } else {
            mExposureBtn.setVisibility(View.INVISIBLE);
            mExposureBtn.setEnabled(false);
        }
        // As with ISO, the exposure picker and the module are reset to AUTO after both branches.
        mExposureTimeSeekBar.reset();
        mExposureBtn.setValueText("AUTO");
        mNightModule.setExposureTime(null);
    }

    @Override
    public void onClick(View v) {
        // A fully transparent view counts as hidden, so clicks on it are ignored.
        if (v.getAlpha() == 0f) {
            return;
        }
        View view = null;
        int id = v.getId();
        if (id == R.id.top_bar_setting) {
            SettingActivity.open(mActivity);
            return;
        } else if (id == R.id.top_bar_resolution) {
            onClickResolution(v, false);
            return;
        } else if (id == R.id.top_bar_more) {
            onClickMore(v);
            return;
        } else if (id == R.id.iso_btn) {
            view = mISOSeekBar;
        } else if (id == R.id.exposure_time_btn) {
            view = mExposureTimeSeekBar;
        } else if (id == R.id.floating_shutter_button) {
            if (!CameraController.getInstance().isCapturing()) {
                mNightModule.onShutter();
                mActivity.updateCLickShutterTime();
                return;
            }
            return;
        } else {
            return;
        }
        // Reached only from the ISO or exposure branches, so view is one of the two pickers; the
        // buttons and zoom bar are hidden while it is open and hideSelectView later restores the
        // buttons.
        view.setVisibility(View.VISIBLE);
        mIsoBtn.setVisibility(View.INVISIBLE);
        mExposureBtn.setVisibility(View.INVISIBLE);
        zoomSeekBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onFling(boolean toRight, boolean horizontal) {
        // A horizontal fling changes module and a vertical fling switches camera.
        if (horizontal) {
            mActivity.getModulePicker().fling(toRight);
        } else {
            mActivity.switchCamera();
        }
    }

    @Override
    public void onLongPress(float x, float y) {
    }

    @Override
    public void onLongPress(View v) {
        ToastUtil.show(mActivity, R.string.not_support_burst_tip);
    }

    @Override
    public void onScale(ScaleGestureDetector scaleGestureDetector) {
        // Zoom bar progress is the zoom's position between 1x and the maximum, e.g. max 8 and aim
        // 4.5 give (3.5 / 7) * 100 = 50; the label rounds to one decimal, so 4.46 shows as 4.5x.
        float maxZoom = camera2Info.getMaxZoom(CameraController.getInstance().getCameraId());
        float aimZoom = CameraController.getInstance().scaleZoom(scaleGestureDetector.getScaleFactor());
        mZoomTextView.setText(Math.round(aimZoom * 10f) / 10f + "x");
        zoomSeekBar.setProgress((int) (((aimZoom - 1) / (maxZoom - 1)) * 100));
    }

    @Override
    public void onScaleBegin() {
        // The zoom bar stays visible during a pinch; its pending callbacks are removed so nothing
        // runs on it until onScaleEnd posts them again 2500 ms later.
        zoomSeekBar.setVisibility(View.VISIBLE);
        zoomSeekBar.removeCallbacks();
    }

    @Override
    public void onScaleEnd() {
        zoomSeekBar.postCallbacks(2500);
    }

    @Override
    public void onSingleTapUp(float x, float y) {
        // An open picker absorbs the tap: it is closed and no focus, countdown or shot logic runs.
        if (hideSelectView()) {
            return;
        }
        mOverlayView.startFocusAnim(x, y);
        // A tap during a countdown cancels both the countdown and the pending capture instead of
        // focusing.
        if (!isCountDownFinish()) {
            cancelCountDown();
            CameraController.getInstance().cancelTakePicture();
            return;
        }
        mBlurView.setCenterPosition((int) x, (int) y);
        if (!CameraController.getInstance().requestFocus(false, x, y, mCameraView.getWidth(), mCameraView.getHeight())) {
            notifyFinishFocus();
        }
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
    }


    /**
     * Picks the ratio icon and preview layout by exact float comparison; any other ratio falls to
     * the full-screen case and uses screenRate. Preview height is screen width times ratio, e.g.
     * 1080 wide at 4:3 gives 1440.
     */
    public void setupResolution(float ratio) {
        FrameLayout.LayoutParams layoutParams = resetPreviewLayoutParams();
        int shutterBtnHeight = mActivity.getShutterBtnHeight();
        if (ratio == 1.0f) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution1x1);
            layoutParams = calculate1X1Rate(layoutParams, shutterBtnHeight);
        } else if (ratio == 4.0f / 3.0f) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution4x3);
            layoutParams = calculate4X3Rate(layoutParams, shutterBtnHeight);
        } else if (ratio == 16.0f / 9.0f) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution16x9);
            layoutParams = calculate16X9Rate(layoutParams, shutterBtnHeight);
        } else {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_full);
            ratio = screenRate;
        }

        // The spare space below the preview is measured from screenRate, not from the chosen
        // ratio, and sets the shutter layout's bottom padding.
        float remainDisposableSpace = calculateRemainDisposableSpace(screenRate, shutterBtnHeight);
        cameraBtnPaddingBottom = mActivity.updateShutterLayout(remainDisposableSpace);
        layoutParams.width = App.screenWidth;
        layoutParams.height = (int) (layoutParams.width * ratio);
        previewLayout.setLayoutParams(layoutParams);
        mActivity.setBlurImageViewLayout(layoutParams);
        mBlurView.setVisibility(CameraPreferences.getInstance().isBlurEnable() ? View.VISIBLE : View.INVISIBLE);

        int shutterSize = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams floatingShutterButtonLayoutParams = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        mFloatingShutterButton.setAncherPosition(App.screenWidth / 2, App.screenHeight - cameraBtnPaddingBottom - shutterSize / 2);
        // A non-draggable floating shutter is centered above the bottom padding, e.g. a 1080 px
        // screen and 200 px button give a start margin of 440; a draggable one whose margins are
        // both still 0 is placed 16 dp from the right edge at 45% of screen height.
        if (!mFloatingShutterButton.canDrag()) {
            floatingShutterButtonLayoutParams.setMarginStart((App.screenWidth - shutterSize) / 2);
            floatingShutterButtonLayoutParams.topMargin = App.screenHeight - cameraBtnPaddingBottom - shutterSize;
        } else if (floatingShutterButtonLayoutParams.getMarginStart() == 0 && floatingShutterButtonLayoutParams.topMargin == 0) {
            floatingShutterButtonLayoutParams.setMarginStart(App.screenWidth - shutterSize - DensityUtil.dp2px(mActivity, 16));
            floatingShutterButtonLayoutParams.topMargin = (int) (App.screenHeight * 0.45f - shutterSize / 2);
        }
        mFloatingShutterButton.setLayoutParams(floatingShutterButtonLayoutParams);

        // The function row sits 56 dp plus any positive spare space plus the shutter height above
        // the bottom; negative spare space is treated as zero.
        float funcViewMarginBottom = DensityUtil.dp2px(mActivity, 56) + (remainDisposableSpace > 0 ? remainDisposableSpace : 0.0f);
        funcViewMarginBottom += shutterBtnHeight;
        // Margins and full opacity are applied only to supported controls, so an unsupported
        // button keeps its old layout and alpha.
        if (mIsoBtn.isEnabled() || mExposureBtn.isEnabled()) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) functionLayout.getLayoutParams();
            lp.bottomMargin = (int) funcViewMarginBottom;
            functionLayout.setLayoutParams(lp);
        }
        if (mIsoBtn.isEnabled()) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mIsoBtn.getLayoutParams();
            lp.bottomMargin = (int) funcViewMarginBottom;
            mIsoBtn.setLayoutParams(lp);
            mIsoBtn.setAlpha(1.0f);
        }
        if (mExposureBtn.isEnabled()) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mExposureBtn.getLayoutParams();
            lp.bottomMargin = (int) funcViewMarginBottom;
            mExposureBtn.setLayoutParams(lp);
            mExposureBtn.setAlpha(1.0f);
        }
        boolean isoOrExposure = mIsoBtn.isEnabled() || mExposureBtn.isEnabled();
        FrameLayout.LayoutParams seekBarLayoutParams = (FrameLayout.LayoutParams) zoomSeekBar.getLayoutParams();
        // When an ISO or exposure button is shown, the zoom bar is lifted a further 64 dp and the
        // zoom text 114 dp instead of 50 dp, to clear that row.
        seekBarLayoutParams.bottomMargin = (int) (funcViewMarginBottom + (isoOrExposure ? DensityUtil.dp2px(mActivity, 64) : 0));
        zoomSeekBar.setLayoutParams(seekBarLayoutParams);

        FrameLayout.LayoutParams zoomTextLayoutParams = (FrameLayout.LayoutParams) mZoomTextView.getLayoutParams();
        zoomTextLayoutParams.bottomMargin = (int) (funcViewMarginBottom + DensityUtil.dp2px(mActivity, isoOrExposure ? 114 : 50));
        mZoomTextView.setLayoutParams(zoomTextLayoutParams);
    }

    @Override
    public void startCountDown(int secStart) {
        super.startCountDown(secStart);
        // Hides the floating shutter, closes both pickers and hides the supported ISO and exposure
        // buttons while the countdown runs; cancelCountDown brings the buttons back.
        if (mFloatingShutterButton.getVisibility() == View.VISIBLE) {
            mFloatingShutterButton.setVisibility(View.INVISIBLE);
        }
        if (mISOSeekBar.getVisibility() == View.VISIBLE) {
            mISOSeekBar.setVisibility(View.GONE);
        }
        if (mExposureTimeSeekBar.getVisibility() == View.VISIBLE) {
            mExposureTimeSeekBar.setVisibility(View.GONE);
        }
        if (mIsoBtn.isEnabled()) {
            mIsoBtn.setVisibility(View.INVISIBLE);
        }
        if (mExposureBtn.isEnabled()) {
            mExposureBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void uiRotate(int rotate, boolean animation) {
        // Besides the base rotation, the ISO and exposure buttons are rotated too.
        super.uiRotate(rotate, animation);
        mIsoBtn.uiRotate(rotate, animation);
        mExposureBtn.uiRotate(rotate, animation);
    }

    /**
     * The blur view and the camera view's blur are reset only when blur is enabled; disabling it
     * just hides the view.
     */
    public void updateBlur() {
        boolean blurEnable = CameraPreferences.getInstance().isBlurEnable();
        mBlurView.setVisibility(blurEnable ? View.VISIBLE : View.INVISIBLE);
        if (blurEnable) {
            mBlurView.reset();
            mCameraView.resetBlur();
        }
    }

    /**
     * Each time vignette is enabled the camera view parameter is set back to 80; the slider's own
     * position is not changed here.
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
