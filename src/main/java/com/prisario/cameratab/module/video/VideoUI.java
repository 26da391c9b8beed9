/*
 * Drives the controls of video capture mode. It wires the preview, the overlay gestures and the
 * zoom bar to the VideoModule, which receives the listener callbacks. It also drives the shared
 * CameraController singleton for focus, zoom, exposure, pause/resume and preview restarts.
 * initControlView, called from the constructor with the saved camera id, adapts zoom, exposure,
 * flash, the resolution icon and the preview size to what camera2Info reports for that id.
 * showRecordUi and hideRecordUi swap the idle and recording controls and start or cancel the
 * timer. setupResolution stores the bottom margin that setRecordingTimeViewRotation reuses when
 * the UI rotates.
 */
package com.prisario.cameratab.module.video;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.App;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.activity.SettingActivity;
import com.prisario.cameratab.module.CommonUI;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.CircleImageView;
import com.prisario.cameratab.views.PhotoCameraView;
import com.prisario.cameratab.views.ShutterButton;
import com.prisario.cameratab.views.VideoTimeView;
import com.prisario.cameratab.views.ZoomSeekBar;
import com.prisario.cameratab.views.rotate.RotateImageView;
import android.view.ScaleGestureDetector;
import com.lb.library.DensityUtil;

import java.nio.IntBuffer;

import app.camera.CameraController;

import app.camera.capture.CameraPreferences;
import app.camera.capture.PhotoSaver;
import app.camera.capture.SystemBarUtils;
import app.camera.capture.ThreadUtil;

public class VideoUI extends CommonUI implements CameraOverlayView.GestureListener, CameraOverlayView.FocusListener {
    private final TextView mAeAfLockText;
    RotateImageView mResumePauseBtn;
    ZoomSeekBar zoomSeekBar;
    /**
     * Set by setupResolution and read by setRecordingTimeViewRotation for the 0 and 180 degree
     * cases, so setupResolution must run before the first rotation or recording start.
     */
    private int mRecordingBottomMargin;
    private final VideoModule mVideoModule;

    private final VideoTimeView mRecordingTimeView;

    public VideoUI(CameraActivity activity, VideoModule videoModule, ViewGroup rootView) {
        super(activity, rootView);
        mActivity = activity;

        mVideoModule = videoModule;
        mCameraView.setCameraListener(videoModule);
        mCameraView.setFilter(activity.getCameraFilterFactory().getCurrentFilter());

        String currentCameraId = CameraPreferences.getInstance().getCameraId();

        mAeAfLockText = mRootView.findViewById(R.id.ae_af_lock_text);

        zoomSeekBar = mRootView.findViewById(R.id.zoom_seekbar);
        zoomSeekBar.setOnSeekBarChangeListener(videoModule);

        mOverlayView.setGestureListener(this);
        mOverlayView.setFocusListener(this);
        mOverlayView.setOnCountDownFinishedListener(videoModule);

        zoomSeekBar.bindText(mZoomTextView);

        mRecordingTimeView = mRootView.findViewById(R.id.recording_time_view);
        // Integer.MAX_VALUE as the limit means the counter never stops on its own during a
        // recording.
        mRecordingTimeView.setMaxTime(Integer.MAX_VALUE);

        // Runs after every view field it touches has been found, since it sets up zoom, flash and
        // the preview layout through them.
        initControlView(currentCameraId);

        mShutterBtn.setZoomEnable(true);

        mShutterBtn.setMode(ShutterButton.ShutterMode.VIDEO);
        mShutterBtn.setImageResource(R.drawable.vector_shutter_video_default);
        mShutterBtn.setVisibility(View.VISIBLE);
        // Clears any long-click handler on the shutter, so long presses are not handled there in
        // video mode.
        mShutterBtn.setOnLongClickListener(null);

        activity.getCameraSwitchBtn().setVisibility(View.VISIBLE);

        mFloatingShutterButton.setVisibility(View.INVISIBLE);
    }

    /**
     * In portrait (0 or 180) the timer sits bottom-centre at the stored margin. In landscape it
     * hugs the right (90) or left side, centred vertically. There bottomMargin lifts it onto the
     * preview's centre: with screenHeight 2000 and a preview spanning 200..1600, the centre is 900
     * and the margin is 1000 - 900 = 100.
     */
    private void setRecordingTimeViewRotation(int rotation) {
        LayoutParams params = (LayoutParams) mRecordingTimeView.getLayoutParams();
        int gravity;
        if (rotation == 0 || rotation == 180) {
            params.bottomMargin = mRecordingBottomMargin;
            gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else {
            params.bottomMargin = App.screenHeight / 2 - (previewLayout.getTop() + previewLayout.getBottom()) / 2;
            if (rotation == 90) {
                gravity = Gravity.RIGHT;
            } else {
                gravity = Gravity.LEFT;
            }
            gravity |= Gravity.CENTER_VERTICAL;
        }
        params.gravity = gravity;
        mRecordingTimeView.setLayoutParams(params);
        mRecordingTimeView.setRotation(rotation);
    }

    /**
     * The pending hide of the exposure bar is cancelled first so an earlier 2000 ms timer cannot
     * hide the bar just shown. When focus is requested, the zoom bar is hidden. When the request
     * is refused, notifyFinishFocus ends the focus state at once.
     */
    private void startFocus(float x, float y) {
        mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        if (camera2Info.isMeteringSupported(CameraController.getInstance().getCameraId())) {
            CameraController.getInstance().resetExposure();
            mExposureWrap.setVisibility(View.VISIBLE);
            mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
            mOverlayView.resetExposureValue();
        }
        if (CameraController.getInstance().requestFocus(true, x, y, mCameraView.getWidth(), mCameraView.getHeight())) {
            zoomSeekBar.setVisibility(View.INVISIBLE);
        } else {
            notifyFinishFocus();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_module;
    }

    /**
     * Reads the on-screen counter rather than the recorder, so paused intervals (pauseCount) are
     * not included.
     */
    public long getVideoRecorderDuration() {
        return mRecordingTimeView.getDuration();
    }

    /**
     * Reverses showRecordUi: it stops the counter, hides it by alpha and restores the idle
     * controls. The pause button exists only on API 24+ and only after a first recording, hence
     * the null check.
     */
    public void hideRecordUi() {
        mRecordingTimeView.cancelCount();
        mRecordingTimeView.setAlpha(0);
        mShootBtn.setVisibility(View.GONE);
        mActivity.getGalleryBtn().setVisibility(View.VISIBLE);
        mTopBar.setVisibility(View.VISIBLE);
        mActivity.getCameraSwitchBtn().setVisibility(View.VISIBLE);
        mActivity.getModulePicker().setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.top_bar_recording).setVisibility(View.INVISIBLE);
        mShutterBtn.setImageResource(R.drawable.vector_shutter_video_default);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (mResumePauseBtn != null) {
                mResumePauseBtn.setVisibility(View.INVISIBLE);
            }
        }
        mOverlayView.setShowFaceRect(true);
    }

    /**
     * Zoom controls are enabled only when the camera's max zoom exceeds 1.0; the bar is reset to
     * 1.0x and sized to maxZoom.
     */
    public void initControlView(String cameraId) {
        setUpExposure(cameraId);

        float maxZoom = camera2Info.getMaxZoom(cameraId);
        float rate = 1.0f;
        if (maxZoom > rate) {
            zoomSeekBar.postCallbacks(0);
            mZoomTextView.setText("1.0" + "x");
            mOverlayView.setIsZoomSupport(true);
            mShutterBtn.isZoomSupported(true);
            mActivity.setDotVisibly(View.VISIBLE, true);
            zoomSeekBar.setMaxSpaces(maxZoom);
        } else {
            mOverlayView.setIsZoomSupport(false);
            mShutterBtn.isZoomSupported(false);
            mActivity.setDotVisibly(View.INVISIBLE, true);
        }

        // Flash and the recording torch button appear together only when the camera reports flash
        // support; otherwise they are removed from layout with GONE.
        View torchSpace = mRootView.findViewById(R.id.top_bar_torch_space);
        if (camera2Info.isFlashSupported(cameraId)) {
            mFlashBtn.setVisibility(View.VISIBLE);
            torchSpace.setVisibility(View.VISIBLE);
            mTorchBtnRecording.setVisibility(View.VISIBLE);
            mTorchBtnRecording.setOnClickListener(this);
            setupTorchButton(CameraPreferences.getInstance().getTorchState(cameraId));
        } else {
            mFlashBtn.setVisibility(View.GONE);
            torchSpace.setVisibility(View.GONE);
            mTorchBtnRecording.setVisibility(View.GONE);
        }

        // The preview ratio is width / height of the saved video size, e.g. 1920x1080 gives
        // 1.7777778.
        Size videoSize = CameraPreferences.getInstance().getVideoSize(cameraId);
        setupResolutionBtnIcon(videoSize);
        setupResolution(1f * videoSize.getWidth() / videoSize.getHeight());

        // A running preview is stopped here and restarted on a worker thread at the new video
        // size, so a camera change takes effect without waiting for the next open.
        if (CameraController.getInstance().isPreviewing()) {
            CameraController.getInstance().stopPreview();
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    CameraController.getInstance().startPreview(videoSize.getWidth(), videoSize.getHeight(), 0, 0);
                }
            });
        }
    }

    public boolean isTorchBtnShown() {
        return mTorchBtnRecording.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.shoot_btn) {
            // The shoot animation is clipped to the preview's current vertical bounds.
            mActivity.getShootView().setTop(previewLayout.getTop());
            mActivity.getShootView().setBottom(previewLayout.getBottom());
            mActivity.getShootView().startAnimator();
            // Takes a still frame from the preview while recording; decoding and saving run on a
            // background thread so the UI thread is not blocked.
            mCameraView.takeShot(new PhotoCameraView.PhotoCaptureCallback() {
                @Override
                public void onFrameCaptured(final IntBuffer buff, final int w, final int h) {
                    ThreadUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                            bitmap.copyPixelsFromBuffer(buff);
                            // The matrix always flips the frame vertically; when the front-camera
                            // mirror preference is off it also flips horizontally. It then rotates
                            // by the controller's orientation reduced modulo 360.
                            Matrix matrix = new Matrix();
                            matrix.setScale(1, -1);
                            if (!CameraPreferences.getInstance().isFrontCameraMirror()) {
                                matrix.postScale(-1, 1);
                            }
                            matrix.postRotate(CameraController.getInstance().getOrientation() % 360);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                                    false);
                            PhotoSaver.saveBitmap(bitmap, mActivity, null, null);
                        }
                    });
                }
            });
        } else if (id == R.id.video_resume_pause_btn) {
            // The selected state means paused: an unselected click pauses the counter and the
            // recording, a selected click resumes both. MediaRecorder pause and resume exist only
            // from API 24, matching the guard.
            if (!v.isSelected()) {
                mResumePauseBtn.setSelected(true);
                mRecordingTimeView.pauseCount();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    CameraController.getInstance().pauseRecording();
                }
            } else {
                mResumePauseBtn.setSelected(false);
                mRecordingTimeView.continueCount();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    CameraController.getInstance().resumeRecording();
                }
            }
        } else if (id == R.id.top_bar_setting) {
            SettingActivity.open(mActivity);
        } else if (id == R.id.top_bar_more) {
            onClickMore(v);
        } else if (id == R.id.top_bar_resolution) {
            onClickResolution(v, true);
        } else if (id == R.id.top_bar_flash || id == R.id.top_bar_torch_recording) {
            onClickTorch();
        }
    }

    @Override
    public void onFling(boolean toRight, boolean horizontal) {
        // Gestures are ignored during recording so the mode or camera cannot change mid-recording.
        // Horizontal flings switch module; vertical flings switch camera.
        if (!CameraController.getInstance().isRecording()) {
            if (horizontal) {
                mActivity.getModulePicker().fling(toRight);
            } else {
                mActivity.switchCamera();
            }
        }
    }

    @Override
    public void onLockExposureStart() {
        // Restarts the 2000 ms auto-hide of the exposure bar each time the user begins adjusting
        // exposure.
        mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
        mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
    }

    @Override
    public void onLongPress(float x, float y) {
        // A long press shows the AE/AF lock label before focusing; a later single tap hides it
        // again.
        mAeAfLockText.setVisibility(View.VISIBLE);
        startFocus(x, y);
    }

    @Override
    public void onResetExposureValue() {
        // The middle of the bar is the neutral exposure, since setUpExposure sets the max to (max
        // - min) * 10. A range of -12..12 gives 240, so the middle is 120.
        mExposureSeekBar.setProgress(mExposureSeekBar.getMax() / 2);
    }

    @Override
    public void onScale(ScaleGestureDetector detector) {
        // The bar position maps zoom linearly onto 0..100. With maxZoom 8 and realZoom 4.5, (3.5 /
        // 7) * 100 = 50. The label rounds to one decimal: 2.345 becomes round(23.45) / 10 = 2.3x.
        float maxZoom = camera2Info.getMaxZoom(CameraController.getInstance().getCameraId());
        float realZoom =
                CameraController.getInstance().scaleZoom(detector.getScaleFactor());
        mZoomTextView.setText(Math.round(realZoom * 10) / 10f + "x");
        zoomSeekBar.setProgress((int) (((realZoom - 1f) / (maxZoom - 1f)) * 100));
    }

    @Override
    public void onScaleBegin() {
        // Cancels any pending hide of the zoom bar so it stays visible for the whole pinch; the
        // exposure bar is hidden so the two do not overlap.
        zoomSeekBar.removeCallbacks();
        zoomSeekBar.setVisibility(View.VISIBLE);
        mExposureWrap.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScaleEnd() {
        // Hides the zoom bar again 2500 ms after the pinch ends.
        zoomSeekBar.postCallbacks(2500);
    }

    @Override
    public void onSingleTapUp(float x, float y) {
        // When tap-to-shoot is enabled, a tap acts as the shutter, unless a countdown is running;
        // then the tap skips it and starts recording at once.
        if (mActivity.canFocusShoot()) {
            if (isCountDownFinish()) {
                mVideoModule.onShutter();
            } else {
                cancelCountDown();
                mVideoModule.startRecording();
            }

        } else {
            // Otherwise the tap focuses at its point, also skips a running countdown, and clears
            // any AE/AF lock label from a long press. The exposure bar is reset to neutral and its
            // 2000 ms hide restarted even when metering is unsupported.
            mOverlayView.startFocusAnim(x, y);
            if (!isCountDownFinish()) {
                cancelCountDown();
                mVideoModule.startRecording();
            }
            mAeAfLockText.setVisibility(View.INVISIBLE);
            startFocus(x, y);
            mExposureSeekBar.setProgress(mExposureSeekBar.getMax() / 2);
            mExposureWrap.removeCallbacks(hideExposureLayoutRunnable);
            mExposureWrap.postDelayed(hideExposureLayoutRunnable, 2000);
        }
    }

    @Override
    public void setUpExposure(String cameraId) {
        // A max of 0 or less means the camera has no exposure compensation, so the exposure bar is
        // removed from layout. Otherwise the range is scaled by 10 to give the seek bar finer
        // steps.
        int max = camera2Info.getMaxExposure(cameraId);
        int min = camera2Info.getMinExposure(cameraId);
        mOverlayView.supportExposure(max > 0);
        if (max > 0) {
            mExposureSeekBar.setMax((max - min) * 10);
            mOverlayView.resetExposureValue();
        } else {
            mExposureWrap.setVisibility(View.GONE);
        }
        mOverlayView.setLockFocus(false);
        // Focus cancellation and hiding the lock label run on the UI thread, so this method can be
        // called from another thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mOverlayView.cancelFocus(false);
                mAeAfLockText.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * rate is video width / height and multiplies the screen width to get the preview height. The
     * exposure, zoom and zoom-text margins are stacked above the shutter area: exposureMargin is
     * 56dp, plus any positive remaining space, plus the shutter height.
     */
    public void setupResolution(final float rate) {
        LayoutParams params = resetPreviewLayoutParams();
        int shutterButtonHeight = mActivity.getShutterBtnHeight();
        float shutterRemainSpace = calculateRemainDisposableSpace(screenRate, shutterButtonHeight);
        mActivity.updateShutterLayout(shutterRemainSpace);

        int exposureMargin = (int) (DensityUtil.dp2px(mActivity, 56) + (shutterRemainSpace > 0 ? shutterRemainSpace : 0))
                + shutterButtonHeight;
        int previewWidth = App.screenWidth;
        int previewHeight = (int) (rate * previewWidth);
        params.width = previewWidth;
        params.height = previewHeight;

        LayoutParams lp = (LayoutParams) mExposureWrap.getLayoutParams();
        lp.bottomMargin = exposureMargin + DensityUtil.dp2px(mActivity, 8);
        mExposureWrap.setLayoutParams(lp);

        lp = (LayoutParams) zoomSeekBar.getLayoutParams();
        lp.bottomMargin = exposureMargin;
        zoomSeekBar.setLayoutParams(lp);

        lp = (LayoutParams) mZoomTextView.getLayoutParams();
        lp.bottomMargin = exposureMargin + DensityUtil.dp2px(mActivity, 50);
        mZoomTextView.setLayoutParams(lp);


        // The recording timer sits 56dp below the exposure bar (exposureMargin + 8dp - 56dp). It
        // is applied now only in portrait; in landscape setRecordingTimeViewRotation uses its own
        // margin.
        mRecordingBottomMargin = ((LayoutParams) mExposureWrap.getLayoutParams()).bottomMargin
                - DensityUtil.dp2px(mActivity, 56);
        if (mRecordingTimeView.getRotation() == 0.0f || mRecordingTimeView.getRotation() == 180.0f) {
            lp = (LayoutParams) mRecordingTimeView.getLayoutParams();
            lp.bottomMargin = mRecordingBottomMargin;
            mRecordingTimeView.setLayoutParams(lp);

        }
        // 16:9 and 4:3 ratios, such as 1920x1080 (1.7777778) and 1440x1080 (1.3333334), have their
        // own layout helpers. Any other ratio goes through the fallback below.
        if (rate == 1.7777778f) {
            params = calculate16X9Rate(params, shutterButtonHeight);
        } else if (rate == 1.3333334f) {
            params = calculate4X3Rate(params, shutterButtonHeight);
        } else {
            // The fallback reserves a height of 1.5 times the width. If that fits between the
            // status bar and the shutter, the preview is pinned to the top, moved down by a third
            // of any spare space beyond 4dp. When it fits only once the 56dp band is dropped, it
            // sits flush at the top. Otherwise it is pinned to the bottom above the navigation
            // bar.
            float minHeight = previewWidth * 1.5f;
            int topBarHeight = SystemBarUtils.getStatusBarHeight(mActivity);
            int freeSpaceAtBottom = (int) (App.screenHeight - shutterButtonHeight - shutterRemainSpace / 2
                    - topBarHeight);
            if (freeSpaceAtBottom > minHeight) {
                params.gravity = Gravity.TOP;
                if (shutterRemainSpace > DensityUtil.dp2px(mActivity, 4)) {
                    float extraBottomSpace = freeSpaceAtBottom - minHeight;
                    if (extraBottomSpace > DensityUtil.dp2px(mActivity, 4)) {
                        params.topMargin = (int) (topBarHeight + extraBottomSpace / 3f);
                    } else {
                        params.topMargin = topBarHeight - DensityUtil.dp2px(mActivity, 4);
                    }
                } else {
                    params.topMargin = topBarHeight;
                }
            } else {
                int freeSpaceAtBottomWithoutDisposableSpace = (int) (App.screenHeight
                        - shutterButtonHeight - shutterRemainSpace - DensityUtil.dp2px(mActivity, 56));
                if (freeSpaceAtBottomWithoutDisposableSpace > minHeight) {
                    params.gravity = Gravity.TOP;
                    params.topMargin = 0;
                } else {
                    int navigationHeight = SystemBarUtils.getNavigationBarHeight(mActivity);
                    int freeSpaceBetweenToolbarAndNavigationBar = App.screenHeight - topBarHeight;
                    if (shutterRemainSpace > 0) {
                        freeSpaceAtBottomWithoutDisposableSpace = (int) (freeSpaceBetweenToolbarAndNavigationBar
                                - shutterRemainSpace / 2 - navigationHeight);
                    } else {
                        freeSpaceAtBottomWithoutDisposableSpace = freeSpaceBetweenToolbarAndNavigationBar
                                - navigationHeight;
                    }
                    params.gravity = Gravity.BOTTOM;
                    // A quarter of the remaining shutter space is added above the navigation bar
                    // only when the reserved height still fits and that space is positive.
                    if (freeSpaceAtBottomWithoutDisposableSpace > minHeight && shutterRemainSpace > 0) {
                        params.bottomMargin = (int) (navigationHeight + shutterRemainSpace * 0.25f);
                    } else {
                        params.bottomMargin = navigationHeight;
                    }
                }
            }
        }
        previewLayout.setLayoutParams(params);
        // The blur image view receives the same params so it covers exactly the preview area.
        mActivity.setBlurImageViewLayout(params);

        // Posted so it runs after the new layout params are applied and previewLayout.getTop
        // reflects the new position.
        mCameraView.post(new Runnable() {
            @Override
            public void run() {
                int top = previewLayout.getTop();
                int toolBarBottom = SystemBarUtils.getStatusBarHeight(mActivity);
                LayoutParams lp = (LayoutParams) mAeAfLockText.getLayoutParams();
                // The label goes 6dp under the status bar when the preview starts above it or more
                // than 1.5 label heights below it. Otherwise it goes 12dp under the preview top.
                // Alpha is set to 1 only after this placement.
                if (top < toolBarBottom || top > toolBarBottom + mAeAfLockText.getHeight() * 1.5f) {
                    lp.topMargin = toolBarBottom + DensityUtil.dp2px(mActivity, 6);
                } else {
                    lp.topMargin = top + DensityUtil.dp2px(mActivity, 12);
                }
                mAeAfLockText.setLayoutParams(lp);
                mAeAfLockText.setAlpha(1);
            }
        });
    }

    /**
     * Picks the icon from the frame height: above 1088 is treated as 4K, 1080 or 1088 as 1080p,
     * then 720p. At 480, a width of 640 means VGA and any other width 480p. Any other height
     * leaves the current icon unchanged.
     */
    public void setupResolutionBtnIcon(Size videoSize) {
        int height = videoSize.getHeight();
        if (height > 1088) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_4k);
        } else if (height == 1088 || height == 1080) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_1080_p);
        } else if (height == 720) {
            mResolutionBtn.setImageResource(R.drawable.vector_resolution_720p);
        } else if (height == 480) {
            if (videoSize.getWidth() == 640) {
                mResolutionBtn.setImageResource(R.drawable.vector_resolution_vga);
            } else {
                mResolutionBtn.setImageResource(R.drawable.vector_resolution_480p);
            }
        }
    }

    public void showRecordUi() {
        mRecordingTimeView.startCount();
        mRecordingTimeView.setAlpha(1);
        // The timer is oriented to match the shoot button's current rotation, because it may start
        // while the UI is already in landscape.
        setRecordingTimeViewRotation((int) mShootBtn.getRotation());
        mShootBtn.setVisibility(View.VISIBLE);
        mActivity.getGalleryBtn().setVisibility(View.GONE);
        mTopBar.setVisibility(View.INVISIBLE);
        ImageView cameraSwitchBtn = mActivity.getCameraSwitchBtn();
        cameraSwitchBtn.setVisibility(View.INVISIBLE);
        mActivity.getModulePicker().setVisibility(View.INVISIBLE);
        mRootView.findViewById(R.id.top_bar_recording).setVisibility(View.VISIBLE);
        mShutterBtn.setImageResource(R.drawable.vector_shutter_video_recording);

        // The pause/resume button exists only on API 24+, where recording can be paused. It is
        // created lazily on the first recording, sized like the camera switch button and added
        // once to the camera button row. Later recordings just show it again, always starting
        // unpaused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (mResumePauseBtn == null) {
                mResumePauseBtn = new CircleImageView(mActivity);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(cameraSwitchBtn.getWidth(),
                        cameraSwitchBtn.getHeight());
                lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                mResumePauseBtn.setImageResource(R.drawable.video_pause_resume_selector);
                mActivity.getCameraBtnLayout().addView(mResumePauseBtn, lp);
                mResumePauseBtn.setId(R.id.video_resume_pause_btn);
                mResumePauseBtn.setScaleType(ScaleType.FIT_CENTER);
                mResumePauseBtn.setOnClickListener(this);
                mResumePauseBtn.setRotation(cameraSwitchBtn.getRotation());
            } else {
                mResumePauseBtn.setVisibility(View.VISIBLE);
            }
            mResumePauseBtn.setSelected(false);
        }
        // Face rectangles are hidden during recording and restored by hideRecordUi.
        mOverlayView.setShowFaceRect(false);
    }

    @Override
    public void uiRotate(int newRatation, boolean b) {
        // Besides the shared controls, rotates the recording-only buttons and re-anchors the
        // timer. The pause button is skipped until it has been created.
        super.uiRotate(newRatation, b);
        mTorchBtnRecording.uiRotate(newRatation, b);
        mShootBtn.uiRotate(newRatation, b);
        if (mResumePauseBtn != null) {
            mResumePauseBtn.uiRotate(newRatation, b);
        }
        setRecordingTimeViewRotation(newRatation);
    }

}
