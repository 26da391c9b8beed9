/*
 * Base class for a camera mode's screen. Its constructor clears the given container, inflates the
 * layout the subclass names into it, looks up the shared widgets, and registers itself as their
 * click, long-click and seek-bar listener; subclasses supply the layout and the onClick handling.
 * Widget events flow into CameraController and CameraPreferences: the exposure bar maps progress
 * to a compensation step, and the flash and torch buttons cycle a state string that is applied to
 * the controller, shown on the button and then saved. Layout helpers work out gravity and top
 * margin for 16:9, 4:3 and 1:1 previews from screen size, bar heights and a panel offset. The
 * countdown, the popups and the screen fill light keep per-instance state that paired calls undo.
 */
package com.prisario.cameratab.module;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.params.Face;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;

import camera.pro.video.beauty.camera.R;

import com.prisario.camera.view.visible.VisiableLinearLayout;
import com.prisario.cameratab.App;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.dialog.MoreView;
import com.prisario.cameratab.dialog.ResolutionView;
import com.prisario.cameratab.dialog.VideoResolutionView;
import com.prisario.cameratab.module.pano.WideAnglePanoramaUI;
import com.prisario.cameratab.module.pro.ProUI;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.ExposureSeekBar;
import com.prisario.cameratab.views.FloatingShutterButton;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.cameratab.views.ShutterButton;
import com.lb.library.ToastUtil;
import com.prisario.cameratab.views.rotate.RotateImageView;
import com.prisario.cameratab.views.rotate.RotateTextView;
import com.lb.library.DensityUtil;

import app.camera.CameraCapabilities;
import app.camera.CameraController;

import app.camera.capture.ActivityUtils;
import app.camera.capture.CameraPreferences;
import app.camera.capture.ExposureTimeParser;
import app.camera.capture.SystemBarUtils;

import resources.DrawableHelper;

public abstract class CommonUI implements View.OnClickListener, View.OnLongClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Screen height over width as a float; the 1f factor forces floating-point division, so
     * 2400/1080 gives about 2.22, which the layout helpers compare against 16/9 (about 1.78).
     */
    protected final float screenRate;
    protected CameraActivity mActivity;
    protected View mRootView;
    protected FrameLayout mRootFrameLayout;
    protected AppCompatImageView mResolutionBtn;
    protected AppCompatImageView mFlashBtn;
    protected RotateImageView mTorchBtnRecording;
    protected ViewGroup mTopBar;
    protected VideoResolutionView videoResolutionView;
    protected ResolutionView photoResolutionView;
    protected MoreView moreView;
    protected TextureView mTextureView;
    protected PhotoCameraView mCameraView;
    public CameraOverlayView mOverlayView;
    public RotateTextView mZoomTextView;
    protected FloatingShutterButton mFloatingShutterButton;
    protected final FrameLayout previewLayout;
    public ExposureSeekBar mExposureSeekBar;
    public VisiableLinearLayout mExposureWrap;
    public RotateImageView mShootBtn;
    protected ShutterButton mShutterBtn;
    /**
     * Read once in the constructor and never refreshed by this class, so every per-camera query
     * passes a camera id.
     */
    protected CameraCapabilities camera2Info;
    /**
     * Bottom gap used to place the docked floating shutter; it stays 0 unless a subclass assigns
     * it.
     */
    protected int cameraBtnPaddingBottom;
    /**
     * Set only when frontFlash puts up the white overlay, so an "off" call undoes only what this
     * instance turned on.
     */
    private boolean isFillLight = false;

    /**
     * getLayoutId is called here, before any subclass field initializer has run, so
     * implementations should return a fixed resource id.
     */
    public CommonUI(CameraActivity activity, ViewGroup viewGroup) {
        mActivity = activity;
        // Clears the old children first, so a new mode's UI replaces the previous one instead of
        // stacking on top of it.
        viewGroup.removeAllViewsInLayout();
        screenRate = 1f * App.screenHeight / App.screenWidth;
        camera2Info = CameraController.getInstance().getCapabilities();
        // With attachToRoot true, inflate returns the container itself, so mRootView is viewGroup
        // and every lookup below searches the whole container.
        mRootView = LayoutInflater.from(mActivity).inflate(getLayoutId(), viewGroup, true);
        mRootFrameLayout = mRootView.findViewById(R.id.frame_layout);
        mTopBar = mRootView.findViewById(R.id.top_bar);
        previewLayout = mRootView.findViewById(R.id.preview_layout);
        // Layouts without a top bar skip this block, so mTopBar stays null and the top-bar buttons
        // get no listeners.
        if (mTopBar != null) {
            View topBarRecording = mRootView.findViewById(R.id.top_bar_recording);
            // layoutInCutoutChangedListener is a field initializer, which Java runs before this
            // constructor body, so it is already non-null here.
            SystemBarUtils.setupImmersive(mActivity, layoutInCutoutChangedListener, mTopBar, topBarRecording);
            View topBarMore = mRootView.findViewById(R.id.top_bar_more);
            if (topBarMore != null) {
                topBarMore.setOnClickListener(this);
            }
            View setting = mRootView.findViewById(R.id.top_bar_setting);
            if (setting != null) {
                setting.setOnClickListener(this);
            }
            mResolutionBtn = mRootView.findViewById(R.id.top_bar_resolution);
            if (mResolutionBtn != null) {
                mResolutionBtn.setOnClickListener(this);
            }
        }
        mExposureWrap = mRootView.findViewById(R.id.exposure_seek_bar_wrap);
        mOverlayView = mRootView.findViewById(R.id.gesture_view);
        mZoomTextView = mRootView.findViewById(R.id.zoom_text_view);
        // The same view id is read as a TextureView for the panorama UI and as a PhotoCameraView
        // otherwise, so only one of the two fields is set.
        if (this instanceof WideAnglePanoramaUI) {
            mTextureView = mRootView.findViewById(R.id.gl_surface_view);
        } else {
            mCameraView = mRootView.findViewById(R.id.gl_surface_view);
        }
        mExposureSeekBar = mRootView.findViewById(R.id.exposure_seek_bar);
        if (mExposureSeekBar != null) {
            mExposureSeekBar.setThumb(DrawableHelper.getDrawable(mActivity, R.drawable.vector_exposure_bar_thumb));
            mExposureSeekBar.setOnSeekBarChangeListener(this);
        }
        mFlashBtn = mRootView.findViewById(R.id.top_bar_flash);
        if (mFlashBtn != null) {
            // The torch button is looked up only when a flash button exists, so a non-null
            // mTorchBtnRecording implies a non-null mFlashBtn, which setupTorchButton depends on.
            mTorchBtnRecording = mRootView.findViewById(R.id.top_bar_torch_recording);
            mFlashBtn.setOnClickListener(this);
        }
        // These buttons come from the activity rather than the inflated layout, so they are shared
        // across modules, and each new instance replaces the previous module's listeners on them.
        mShootBtn = activity.findViewById(R.id.shoot_btn);
        mShootBtn.setOnClickListener(this);
        mShutterBtn = activity.getShutterBtn();
        mFloatingShutterButton = activity.getFloatingShutterBtn();
        mFloatingShutterButton.setOnClickListener(this);
        mFloatingShutterButton.setOnLongClickListener(this);
        mFloatingShutterButton.setImageResource(R.drawable.photo_shutter_selector);
        // Turning dragging on shows the docked shutter; turning it off moves the floating button
        // back to its fixed spot, clears its pressed state and has the activity update the
        // shutter's function.
        mFloatingShutterButton.setCanDragChangedListener(new FloatingShutterButton.CanDragChangedListener() {
            @Override
            public void onCanDragChanged(boolean canDrag) {
                if (canDrag) {
                    mShutterBtn.setVisibility(View.VISIBLE);
                } else {
                    onFloatingShutterButtonChanged();
                    mFloatingShutterButton.setPressed(false);
                    mActivity.updateShutterBtnFunction();
                }
            }
        });
    }

    protected SystemBarUtils.OnReadyListener layoutInCutoutChangedListener = new SystemBarUtils.OnReadyListener() {

        @Override
        public void onReady() {
            // Reveals the top bar once SystemBarUtils reports that it is ready.
            mTopBar.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Only direct children of the top bar that are RotateImageView rotate, so nested views are not
     * reached; popups rotate only if they have been created, and moreView takes no animation flag.
     */
    public void uiRotate(int angle, boolean animation) {
        if (mTopBar != null) {
            int childCount = mTopBar.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = mTopBar.getChildAt(i);
                if (childAt instanceof RotateImageView) {
                    RotateImageView imageView = (RotateImageView) childAt;
                    imageView.uiRotate(angle, animation);
                }
            }
        }
        if (moreView != null) {
            moreView.uiRotate(angle);
        }
        if (photoResolutionView != null) {
            photoResolutionView.uiRotate(angle, animation);
        }
        if (videoResolutionView != null) {
            videoResolutionView.uiRotate(angle, animation);
        }
        if (mZoomTextView != null) {
            mZoomTextView.uiRotate(angle, animation);
        }
    }

    /**
     * Kept as a single instance so that onStartTrackingTouch can cancel the same runnable that
     * onStopTrackingTouch posted.
     */
    protected Runnable hideExposureLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            mExposureWrap.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Only for screens taller than 16:9: takes the height left after the status bar, a 4:3 preview
     * (width*4/3), panelHeight and 56dp, and returns 80% of it when positive, otherwise adds the
     * 56dp back, which may still be negative. Example: 1080x2400, status bar 80, panel 600, 56dp =
     * 154 gives 2400-80-1440-600-154 = 126, so 100.8 is returned. Screens at or below 16:9 get a
     * flat 12dp.
     */
    public float calculateRemainDisposableSpace(float screenRate, int panelHeight) {
        float remain;
        if (screenRate > 16f / 9f) {
            int statusBarHeight = SystemBarUtils.getStatusBarHeight(mActivity);
            float remainSpaceHeight = App.screenHeight - statusBarHeight - App.screenWidth * 4f / 3 - panelHeight - DensityUtil.dp2px(mActivity, 56.0F);
            if (remainSpaceHeight > 0) {
                remain = remainSpaceHeight * 0.8F;
            } else {
                remain = remainSpaceHeight + DensityUtil.dp2px(mActivity, 56.0F);
            }
        } else {
            remain = DensityUtil.dp2px(mActivity, 12.0F);
        }
        return remain;
    }

    /**
     * Chooses gravity and top margin for a 16:9 preview; if no branch matches, the params come
     * back unchanged.
     */
    protected FrameLayout.LayoutParams calculate16X9Rate(FrameLayout.LayoutParams layoutParams, int offset) {
        int statusBarHeight = SystemBarUtils.getStatusBarHeight(mActivity);
        // 16:9预览区域之外剩余的高度
        float heightFor169Area = App.screenHeight - App.screenWidth * 16f / 9;
        int navigationBarHeight = SystemBarUtils.getNavigationBarHeight(mActivity);
        // offset is passed before it is enlarged below, so the disposable space is based on the
        // original panel offset.
        float canUseHeight = calculateRemainDisposableSpace(screenRate, offset);
        int realExtraSpaceHeight = 0;
        if (canUseHeight > 0) {
            offset += (int) (0.4f * canUseHeight);
            realExtraSpaceHeight = (int) (canUseHeight / 2);
        }
        int spaceHeight = (int) (heightFor169Area - offset);
        // If the height left beyond the 16:9 area and the enlarged offset fits within half the
        // disposable space, the preview is pinned to the top with no margin.
        if (spaceHeight >= 0 && spaceHeight <= realExtraSpaceHeight) {
            layoutParams.gravity = Gravity.TOP;
            layoutParams.topMargin = 0;
        } else {
            if (heightFor169Area >= statusBarHeight + navigationBarHeight - DensityUtil.dp2px(mActivity, 12.0F)) {
                layoutParams.gravity = Gravity.TOP;
                // Half of the height that the two bars leave over. Example: 1080x2400 leaves
                // 2400-1920 = 480; with offset 640, spaceHeight is -160, so this branch runs; with
                // status bar 80 and navigation bar 130, half is 135 and topMargin = 480-130-135 =
                // 215, i.e. status bar plus half.
                float leftHeightSpace = (heightFor169Area - navigationBarHeight - statusBarHeight) / 2;
                if (leftHeightSpace > 0) {
                    float offsetTop = App.screenHeight - App.screenWidth * 16f / 9 - navigationBarHeight - leftHeightSpace;
                    layoutParams.topMargin = (int) offsetTop;

                } else {
                    // No spare height to split, so the margin is the leftover minus the navigation
                    // bar.
                    float offsetTop = App.screenHeight - App.screenWidth * 16f / 9 - navigationBarHeight;
                    layoutParams.topMargin = (int) offsetTop;

                }
            } else if (heightFor169Area > SystemBarUtils.getStatusBarHeight(mActivity)) {
                // topMargin keeps whatever value it had before.
                layoutParams.gravity = Gravity.BOTTOM;
            }
        }
        return layoutParams;
    }

    /**
     * Example: remainSpaceHeight 126 with a status bar of 80 gives topMargin 80 + 25 = 105 (the
     * int cast truncates 25.2); for the same offset this 20% is the share left over by the 80%
     * that calculateRemainDisposableSpace hands out.
     */
    protected FrameLayout.LayoutParams calculate4X3Rate(FrameLayout.LayoutParams params, int offset) {
        params.gravity = Gravity.TOP;
        if (screenRate > 16f / 9f) {
            int statusBarHeight = SystemBarUtils.getStatusBarHeight(mActivity);
            float remainSpaceHeight = App.screenHeight - statusBarHeight - App.screenWidth * 4f / 3 - offset - DensityUtil.dp2px(mActivity, 56.0F);
            if (remainSpaceHeight > 0) {
                params.topMargin = (int) (statusBarHeight + remainSpaceHeight * 0.2f);
            } else {
                params.topMargin = SystemBarUtils.getTopInset(mActivity);
            }
        } else {
            params.topMargin = SystemBarUtils.getTopInset(mActivity);
        }
        return params;
    }

    protected FrameLayout.LayoutParams calculate1X1Rate(FrameLayout.LayoutParams layoutParams, int offset) {
        layoutParams.gravity = Gravity.TOP;
        int statusBarHeight = SystemBarUtils.getStatusBarHeight(mActivity);
        if (screenRate > 16f / 9f) {
            // Example: 1080x2400, status bar 80, offset 600, 56dp = 154 gives remain
            // 2400-80-1080-600-154 = 486; canUse 100.8 gives padding 40 and extra 50, so actual is
            // 396 and topMargin is 80 + 198 = 278.
            float remainSpaceHeight = App.screenHeight - statusBarHeight - App.screenWidth - offset - DensityUtil.dp2px(mActivity, 56.0F);

            float canUseHeight = calculateRemainDisposableSpace(screenRate, offset);

            int realExtraSpaceHeight = 0, extraPaddingHeight = 0;
            if (canUseHeight > 0) {
                // extraPaddingHeight is an int, so the compound assignment truncates
                // 0.4*canUseHeight.
                extraPaddingHeight += 0.4f * canUseHeight;
                realExtraSpaceHeight = (int) (canUseHeight / 2);
            }
            float actualHeight = remainSpaceHeight - extraPaddingHeight - realExtraSpaceHeight;
            if (actualHeight > 0) {

                // The (int) cast binds to actualHeight before the division, so this is integer
                // halving.
                layoutParams.topMargin = statusBarHeight + (int) (actualHeight) / 2;
            } else if (remainSpaceHeight >= 0) {
                // When the padding takes up all the room but some height remains, the preview sits
                // at 60% of it below the status bar.
                layoutParams.topMargin = (int) (statusBarHeight + remainSpaceHeight * 0.6f);

            } else {
                layoutParams.topMargin = statusBarHeight;
            }
        } else {
            layoutParams.topMargin = statusBarHeight;
        }
        return layoutParams;
    }

    protected FrameLayout.LayoutParams resetPreviewLayoutParams() {
        // This is the preview's own LayoutParams object changed in place, so the change shows once
        // it is applied with setLayoutParams or a relayout.
        FrameLayout.LayoutParams layoutParams = getPreviewLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        return layoutParams;
    }

    public boolean isCountDownFinish() {
        return mOverlayView.isCountDownFinish();
    }

    public void notifyFinishFocus() {
        mOverlayView.setFocusEnd();
    }

    public void onFaceDetect(Face[] faces) {
        mOverlayView.setFaceRect(faces);
    }

    public void onFaceParameterChanged(boolean referenceMirror, Rect referenceRect, int referenceOrientation) {
        mOverlayView.updateFaceParameter(referenceMirror, referenceRect, referenceOrientation);
    }

    public void updateLevelSpirit(float pitch, float roll) {
        mOverlayView.setAngle(pitch, roll);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser filters out programmatic progress changes such as the reset in setUpExposure.
        if (seekBar.getId() == R.id.exposure_seek_bar && fromUser) {
            int minExposure = CameraController.getInstance().getCapabilities().getMinExposure(CameraController.getInstance()
                    .getCameraId());
            // Each compensation step spans 10 progress units, offset by the minimum. Example: a
            // range of -12..12 gives max 240; progress 120 maps to 120/10 - 12 = 0, and 125 also
            // maps to 0 through integer division.
            int compensation = progress / 10 + minExposure;
            CameraController.getInstance().setExposureCompensation(compensation);
            // The zero-compensation theme is on only when compensation == 0.
            mExposureSeekBar.updateTheme(compensation == 0);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.exposure_seek_bar) {
            // Cancels any pending auto-hide so the bar stays up while it is being dragged.
            mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.exposure_seek_bar) {
            // Hides the bar 2 s after release; if the zero-compensation theme is on, it is
            // switched off after 500 ms.
            mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000L);
            if (mExposureSeekBar.isThemeColor()) {
                mExposureWrap.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mExposureSeekBar.updateTheme(false);
                        mExposureSeekBar.invalidate();
                    }
                }, 500L);
            }

            mOverlayView.stopExposure();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // With the hold-shutter preference on, returns false so the long click is not consumed and
        // onLongPress is not called.
        if (CameraPreferences.getInstance().isHoldShutterButtonFunction()) {
            return false;
        }
        onLongPress(v);
        return true;
    }

    /**
     * Empty hook that subclasses override to handle a consumed long click.
     */
    public void onLongPress(View v) {

    }

    /**
     * Closes only the first showing popup, checked in the order video resolution, photo
     * resolution, more, and reports whether one was closed.
     */
    public boolean dismissPopup() {
        if (videoResolutionView != null && videoResolutionView.isShowing()) {
            videoResolutionView.dismiss();
            return true;
        } else if (photoResolutionView != null && photoResolutionView.isShowing()) {
            photoResolutionView.dismiss();
            return true;
        } else if (moreView != null && moreView.isShowing()) {
            moreView.dismiss();
            return true;
        }
        return false;
    }

    public void updateGridLine() {
        // Any line type other than 0 turns the grid on.
        mOverlayView.setGridEnable(CameraPreferences.getInstance().getLineType() != 0);
    }

    public CameraCapabilities getCamera2Info() {
        return camera2Info;
    }

    public View getPreviewLayout() {
        return previewLayout;
    }

    public FrameLayout.LayoutParams getPreviewLayoutParams() {
        // previewLayout's parent must give it FrameLayout params, or the cast throws.
        return (FrameLayout.LayoutParams) previewLayout.getLayoutParams();
    }

    public void setUpExposure(String cameraId) {
        if (mExposureSeekBar != null) {
            // Sets a max of 10 units per step and starts at the midpoint, which maps back to
            // compensation 0 only for a symmetric range: -6..12 gives max 180 and progress 90,
            // i.e. 9 - 6 = 3. When maxExposure is 0 or less, the bar keeps its previous range.
            int maxExposure = camera2Info.getMaxExposure(cameraId);
            int minExposure = camera2Info.getMinExposure(cameraId);
            if (maxExposure > 0) {
                int max = 10 * (maxExposure - minExposure);
                mExposureSeekBar.setMax(max);
                mExposureSeekBar.setProgress(max / 2);
            }
        }
    }

    public boolean frontFlash(boolean on, String cameraId, boolean forTakePhoto) {
        // Acts only for camera id "1" with no hardware flash and an existing root frame; it then
        // returns true even if nothing changed, and in every other case returns false without
        // touching the screen.
        if ("1".equals(cameraId) && !camera2Info.isFlashSupported(cameraId)) {
            if (mRootFrameLayout != null) {
                if (on) {
                    String flashState = CameraPreferences.getInstance().getFlashState("1");

                    // Fill light is used for ON, or for AUTO only when taking a photo.
                    isFillLight = "FLASH_VALUE_ON".equals(flashState) || ("FLASH_VALUE_AUTO".equals(flashState) && forTakePhoto);
                    if (isFillLight) {
                        // A white foreground covers the whole root frame, and screen brightness is
                        // raised as well unless HD preview is on.
                        mRootFrameLayout.setForeground(new ColorDrawable(Color.WHITE));
                        if (!CameraPreferences.getInstance().isHdPreview()) {
                            ExposureTimeParser.setScreenBright(mActivity, true);
                        }
                    }
                } else if (isFillLight) {
                    isFillLight = false;
                    mRootFrameLayout.setForeground(null);
                    if (!CameraPreferences.getInstance().isHdPreview()) {
                        ExposureTimeParser.setScreenBright(mActivity, false);
                    }
                }
                return true;
            }
        }
        return false;
    }

    public PhotoCameraView getCameraView() {
        return mCameraView;
    }

    public View getRootView() {
        return mRootView;
    }

    public abstract int getLayoutId();

    public CameraOverlayView getOverlayView() {
        return mOverlayView;
    }

    /**
     * Hides the top bar, the activity's button row and the module picker, and dismisses at most
     * one showing popup; cancelCountDown restores the three views but not the popup.
     */
    public void startCountDown(int time) {
        mOverlayView.startCountDown(time);
        mTopBar.setVisibility(View.INVISIBLE);
        mActivity.getCameraBtnLayout().setVisibility(View.INVISIBLE);
        mActivity.getModulePicker().setVisibility(View.INVISIBLE);
        dismissPopup();
    }

    public void cancelCountDown() {
        mOverlayView.countDownEnd();
        mTopBar.setVisibility(View.VISIBLE);
        mActivity.getCameraBtnLayout().setVisibility(View.VISIBLE);
        mActivity.getModulePicker().setVisibility(View.VISIBLE);
    }

    @Override
    public abstract void onClick(View v);

    public void onClickMore(View view) {
        // A fresh MoreView is built on each show; an existing one blocks a new one only while
        // canShow returns false, and creation runs through ActivityUtils.runWithCheck.
        if (moreView == null || moreView.canShow()) {

            ActivityUtils.runWithCheck(mActivity, 1, new Runnable() {
                @Override
                public void run() {
                    moreView = new MoreView(mActivity);
                    moreView.show(view);
                }
            });
        }
    }

    public void onClickResolution(View view, boolean isVideo) {
        if (isVideo) {
            // Each show creates a new popup instance that replaces the field; the video path hides
            // the exposure bar first.
            if (videoResolutionView == null || videoResolutionView.canShow()) {
                mExposureWrap.setVisibility(View.INVISIBLE);
                videoResolutionView = new VideoResolutionView(mActivity);
                videoResolutionView.show(view);
            }
        } else if (photoResolutionView == null || photoResolutionView.canShow()) {
            photoResolutionView = new ResolutionView(mActivity);
            photoResolutionView.show(view);
        }
    }

    public void onClickFlash() {
        // ProUI needs only an available flash, while the other UIs also need the first picture
        // mode.
        if (this instanceof ProUI) {
            if (!CameraController.getInstance().isFlashAvailable()) {
                return;
            }
        } else if (mActivity.getPictureMode() != CameraActivity.pictureModes[0] || !CameraController.getInstance().isFlashAvailable()) {
            return;
        }
        int resId;
        String nextFlash;
        String cameraId = CameraController.getInstance().getCameraId();
        if (CameraController.getInstance().isFlashOnlyMode()) {
            // 关 -> 自动 -> 开 -> 关
            String flashState = CameraPreferences.getInstance().getFlashState(cameraId);
            switch (flashState) {
                case "FLASH_VALUE_ON":
                    resId = R.string.camera_flashmode_off;
                    nextFlash = "FLASH_VALUE_OFF";
                    break;
                case "FLASH_VALUE_AUTO":
                    resId = R.string.camera_flashmode_on;
                    nextFlash = "FLASH_VALUE_ON";
                    break;
                case "FLASH_VALUE_OFF":
                // Any unrecognized state also restarts the cycle at AUTO.
                default:
                    resId = R.string.camera_flashmode_auto;
                    nextFlash = "FLASH_VALUE_AUTO";
                    break;
            }
        } else {
            // 关 -> 自动 -> 开 -> 常亮 -> 关
            String flashState = CameraPreferences.getInstance().getFlashState(cameraId);
            switch (flashState) {
                case "FLASH_VALUE_ON":
                    resId = R.string.camera_flashmode_torch;
                    nextFlash = "FLASH_VALUE_TORCH";
                    break;
                case "FLASH_VALUE_AUTO":
                    resId = R.string.camera_flashmode_on;
                    nextFlash = "FLASH_VALUE_ON";
                    break;
                case "FLASH_VALUE_TORCH":
                    resId = R.string.camera_flashmode_off;
                    nextFlash = "FLASH_VALUE_OFF";
                    break;
                case "FLASH_VALUE_OFF":
                default:
                    resId = R.string.camera_flashmode_auto;
                    nextFlash = "FLASH_VALUE_AUTO";
                    break;
            }
        }
        // The order is toast, apply to the controller, update the icon, then save, so the next
        // click reads the state just applied.
        ToastUtil.show(mActivity, resId);
        CameraController.getInstance().setFlashMode(nextFlash, false);
        setupFlashButton(nextFlash);
        CameraPreferences.getInstance().setFlashState(cameraId, nextFlash);
    }

    public void onClickTorch() {
        String cameraId = CameraController.getInstance().getCameraId();
        // Torch state is stored apart from flash state, so toggling it leaves the flash choice
        // untouched; any state other than TORCH switches to TORCH.
        String torchState = CameraPreferences.getInstance().getTorchState(cameraId);
        int resId;
        String nextValue;
        if (torchState.equals("FLASH_VALUE_TORCH")) {
            resId = R.string.camera_flashmode_off;
            nextValue = "FLASH_VALUE_OFF";
        } else {
            resId = R.string.camera_flashmode_torch;
            nextValue = "FLASH_VALUE_TORCH";
        }
        ToastUtil.show(mActivity, resId);
        // Same controller setter as onClickFlash, but with true as the second argument.
        CameraController.getInstance().setFlashMode(nextValue, true);
        setupTorchButton(nextValue);
        CameraPreferences.getInstance().setTorchState(cameraId, nextValue);
    }

    public void onOrientationChanged(int orientation, boolean straighten, boolean autoLevel) {
        mOverlayView.setAngle(orientation, straighten, autoLevel);
    }

    public void onFloatingShutterButtonChanged() {
        boolean canDrag = CameraPreferences.getInstance().isFloatingShutterButton();
        mFloatingShutterButton.setCanDrag(canDrag);
        int shutterBtnSize = mActivity.getResources().getDimensionPixelSize(R.dimen.shutter_button_size);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mFloatingShutterButton.getLayoutParams();
        if (!canDrag) {
            // Docked: centered horizontally with the bottom edge cameraBtnPaddingBottom above the
            // screen bottom. Example: width 1080 and size 200 give a start margin of 440.
            layoutParams.setMarginStart((App.screenWidth - shutterBtnSize) / 2);
            layoutParams.topMargin = App.screenHeight - cameraBtnPaddingBottom - shutterBtnSize;
            // The docked shutter button is hidden under it unless the hold-shutter function is on.
            if (!CameraPreferences.getInstance().isHoldShutterButtonFunction()) {
                mShutterBtn.setVisibility(View.INVISIBLE);
            } else {
                mShutterBtn.setVisibility(View.VISIBLE);
            }
        } else {
            // Draggable: 16dp from the end edge and centered at 45% of screen height. Example:
            // 1080x2400, size 200 and 16dp = 44 give a start of 836 and a top of 1080 - 100 = 980.
            layoutParams.setMarginStart(App.screenWidth - shutterBtnSize - DensityUtil.dp2px(mActivity, 16.0F));
            layoutParams.topMargin = (int) ((float) App.screenHeight * 0.45f - shutterBtnSize / 2);
            mShutterBtn.setVisibility(View.VISIBLE);
        }
        // Setting the params again makes the view apply the new margins.
        mFloatingShutterButton.setLayoutParams(layoutParams);
    }

    protected void setupFlashButton(String value) {
        if (mFlashBtn != null) {
            // In the first picture mode or in ProUI the icon follows the value, and an unknown
            // value leaves it as it is; the other modes always show the off icon.
            if (mActivity.getPictureMode() == CameraActivity.pictureModes[0] || this instanceof ProUI) {
                int drawable;
                switch (value) {
                    case "FLASH_VALUE_ON":
                        drawable = R.drawable.vector_flash_on;
                        break;
                    case "FLASH_VALUE_OFF":
                        drawable = R.drawable.vector_flash_off;
                        break;
                    case "FLASH_VALUE_AUTO":
                        drawable = R.drawable.vector_flash_auto;
                        break;
                    case "FLASH_VALUE_TORCH":
                        drawable = R.drawable.vector_flash_torch;
                        break;
                    default:
                        return;
                }
                mFlashBtn.setImageResource(drawable);
            } else {
                mFlashBtn.setImageResource(R.drawable.vector_flash_off);
            }
        }
    }

    protected void setupTorchButton(String value) {
        if (mTorchBtnRecording != null) {
            int resId;
            // Only OFF and TORCH change anything, and both the flash button and the recording
            // torch button get the same icon.
            switch (value) {
                case "FLASH_VALUE_OFF":
                    resId = R.drawable.vector_flash_off;
                    break;
                case "FLASH_VALUE_TORCH":
                    resId = R.drawable.vector_flash_torch;
                    break;
                default:
                    return;
            }
            mFlashBtn.setImageResource(resId);
            mTorchBtnRecording.setImageResource(resId);
        }
    }
}
