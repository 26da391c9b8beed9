/*
 * Drives the panorama screen's views for its module: the preview, the sweep progress with its
 * direction arrows and too-fast warning, the finished mosaic, the saving progress, and at most one
 * dialog at a time. The module calls in at each stage: onStartCapture, updateCaptureProgress,
 * onStopCapture, showFinalMosaic, resetSavingProgress and updateSavingProgress, then reset and
 * showPreviewUI. In the other direction, it listens to the preview TextureView and reports the
 * surface size, its availability and each new frame to the module. It also passes the floating
 * shutter on to module.onShutter.
 */
package com.prisario.cameratab.module.pano;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.App;
import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.module.CommonUI;
import com.prisario.cameratab.views.PanoProgressBar;
import com.prisario.cameratab.views.ShutterButton;

import app.camera.CameraController;

/**
 * The panorama screen: the preview, the sweep progress with its direction arrows, the mosaic once
 * the sweep is over, and the saving progress.
 */
public class WideAnglePanoramaUI extends CommonUI implements TextureView.SurfaceTextureListener {
    private final PanoramaModule module;
    private final PanoProgressBar captureProgressBar;
    private final View captureLayout;
    private final View leftIndicator;
    private final View rightIndicator;
    private final View tooFastTip;
    private final ImageView mosaicView;
    private final View savingLayout;
    private final ProgressBar savingProgressBar;
    private AlertDialog alertDialog;
    private AlertDialog waitingDialog;

    public WideAnglePanoramaUI(CameraActivity activity, PanoramaModule module, ViewGroup root) {
        super(activity, root);
        this.module = module;
        // Registered here so the module hears of the surface as soon as it exists.
        mTextureView.setSurfaceTextureListener(this);
        captureLayout = mRootView.findViewById(R.id.pano_capture_layout);
        captureProgressBar = mRootView.findViewById(R.id.pano_pan_progress_bar);
        leftIndicator = mRootView.findViewById(R.id.pano_pan_left_indicator);
        rightIndicator = mRootView.findViewById(R.id.pano_pan_right_indicator);
        tooFastTip = mRootView.findViewById(R.id.pano_capture_too_fast_textview);
        mosaicView = mRootView.findViewById(R.id.pano_final_mosaic);
        savingLayout = mRootView.findViewById(R.id.pano_saving_progress_layout);
        savingProgressBar = mRootView.findViewById(R.id.pano_saving_progress_bar);
        // There is no camera switch in this mode, and the shutter is set up as a photo shutter.
        activity.getCameraSwitchBtn().setVisibility(View.INVISIBLE);
        mShutterBtn.setMode(ShutterButton.ShutterMode.PHOTO);
        mShutterBtn.setImageResource(R.drawable.photo_shutter_selector);
        activity.updateShutterBtnFunction();
    }

    @Override
    public int getLayoutId() {
        return R.layout.pano_module;
    }

    @Override
    public void onClick(View v) {
        // Only the floating shutter is handled; other clicks are ignored.
        if (v.getId() == R.id.floating_shutter_button) {
            module.onShutter();
        }
    }

    public void setCaptureProgressOnDirectionChangeListener(PanoProgressBar.OnDirectionChangeListener listener) {
        captureProgressBar.setOnDirectionChangeListener(listener);
    }

    public void showDirectionIndicators(int direction) {
        // DIRECTION_NONE, or any other value, hides both arrows.
        leftIndicator.setVisibility(direction == PanoProgressBar.DIRECTION_LEFT ? View.VISIBLE : View.GONE);
        rightIndicator.setVisibility(direction == PanoProgressBar.DIRECTION_RIGHT ? View.VISIBLE : View.GONE);
    }

    public void showAlertDialog(String title, String message, final Runnable onOk) {
        // Any earlier dialog is closed first, so only one is ever tracked.
        dismissAllDialogs();
        // The dialog can't be cancelled: only OK closes it, and OK runs onOk.
        alertDialog = new AlertDialog.Builder(mActivity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onOk.run())
                .show();
    }

    public void showWaitingDialog(String message) {
        dismissAllDialogs();
        // A spinner with no buttons that can't be cancelled, so it stays until dismissAllDialogs
        // or another show call.
        waitingDialog = new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setView(new ProgressBar(mActivity))
                .setCancelable(false)
                .show();
    }

    public void dismissAllDialogs() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            // The fields are cleared so a second call does nothing.
            alertDialog = null;
        }
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    public void onStartCapture() {
        captureProgressBar.reset();
        captureLayout.setVisibility(View.VISIBLE);
        // The module picker stays hidden through the sweep and onStopCapture; showPreviewUI brings
        // it back.
        mActivity.getModulePicker().setVisibility(View.INVISIBLE);
    }

    public void onStopCapture() {
        captureLayout.setVisibility(View.INVISIBLE);
        showDirectionIndicators(PanoProgressBar.DIRECTION_NONE);
        tooFastTip.setVisibility(View.GONE);
    }

    /**
     * rateX and rateY: how fast the sweep goes; progressX: how far it has come, in degrees.
     */
    public void updateCaptureProgress(float rateX, float rateY, float progressX, float progressY, float maxRate) {
        // The warning shows while either rate's magnitude exceeds maxRate. progressX is cut to
        // whole degrees for the bar.
        tooFastTip.setVisibility(Math.abs(rateX) > maxRate || Math.abs(rateY) > maxRate ? View.VISIBLE : View.GONE);
        captureProgressBar.setProgress((int) progressX);
    }

    public void setMaxCaptureProgress(int max) {
        captureProgressBar.setMaxProgress(max);
    }

    /**
     * The bar grows towards the side the camera image's right edge points to.
     */
    public void setProgressOrientation(int orientation) {
        // Orientation 0 or 90 grows the bar to the right; 180 and 270 grow it to the left.
        captureProgressBar.setRightIncreasing(orientation == 0 || orientation == 90);
    }

    public SurfaceTexture getSurfaceTexture() {
        return mTextureView.getSurfaceTexture();
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    /**
     * A front camera preview is shown mirrored.
     */
    public void flipPreviewIfNeeded() {
        // A scale of -1 on x mirrors the view horizontally.
        mTextureView.setScaleX(CameraController.getInstance().isFrontCamera() ? -1 : 1);
    }

    /**
     * Fits the preview of a width x height camera image (long side first) to the screen width.
     */
    public void setTextureViewSize(int width, int height) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTextureView.getLayoutParams();
        params.width = App.screenWidth;
        // The view takes the full screen width and keeps the image's long-to-short ratio: a 1920 x
        // 1080 image on a 1080 px wide screen gives 1080 * 1920 / 1080 = 1920 px high. The short
        // side is at least 1, so a zero size can't divide by zero.
        params.height = App.screenWidth * Math.max(width, height) / Math.max(1, Math.min(width, height));
        mTextureView.setLayoutParams(params);
    }

    public void reset() {
        // The view drops its reference to the last mosaic.
        mosaicView.setImageBitmap(null);
        mosaicView.setVisibility(View.GONE);
        savingLayout.setVisibility(View.GONE);
        captureProgressBar.reset();
    }

    public void showPreviewUI() {
        mTextureView.setVisibility(View.VISIBLE);
        mActivity.getCameraBtnLayout().setVisibility(View.VISIBLE);
        mActivity.getModulePicker().setVisibility(View.VISIBLE);
    }

    public void showFinalMosaic(Bitmap mosaic, int orientation) {
        mosaicView.setImageBitmap(mosaic);
        // orientation is a rotation in degrees, applied to the view.
        mosaicView.setRotation(orientation);
        mosaicView.setVisibility(View.VISIBLE);
        // The camera buttons stay hidden until showPreviewUI.
        mActivity.getCameraBtnLayout().setVisibility(View.INVISIBLE);
    }

    public void resetSavingProgress() {
        savingProgressBar.setProgress(0);
        savingLayout.setVisibility(View.VISIBLE);
    }

    public void updateSavingProgress(int progress) {
        savingProgressBar.setProgress(progress);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Bounds are set before resumeIfPending so they are already in place when a waiting
        // preview starts.
        module.setPreviewBounds(0, 0, width, height);
        module.resumeIfPending();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        module.setPreviewBounds(0, 0, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the surface texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Called for every frame drawn into the preview.
        module.requestFrameSignal();
    }
}
