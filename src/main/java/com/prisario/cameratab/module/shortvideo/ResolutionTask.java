/*
 * Switches the preview to a new aspect ratio on the UI thread. It hides the view and blurs the
 * last frame, updates the UI layout, and restarts the preview with the size picked for the ratio.
 * After 300 ms, FilterRefreshTask restores the filter and visibility.
 */
package com.prisario.cameratab.module.shortvideo;

import android.util.Size;

import java.nio.IntBuffer;

import app.camera.CameraController;
import app.camera.CameraUtils;

import app.camera.capture.ThreadUtil;

class ResolutionTask implements Runnable {

    final ResolutionShotCallback callback;
    final int width;
    final int height;
    final IntBuffer buffer;

    ResolutionTask(ResolutionShotCallback callback, int width, int height, IntBuffer buffer) {
        this.callback = callback;
        this.width = width;
        this.height = height;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        // The blur starts only while the view is still visible, so a second change arriving before
        // FilterRefreshTask runs does not start another blur.
        if (callback.view.getAlpha() != 0) {
            callback.view.setAlpha(0);
            ThreadUtil.execute(new PreviewBlurTask(this));
        }
        callback.module.ui.setupResolution(callback.ratio);
        // The preview is stopped before the size changes; startPreview then takes the width and
        // height of the size that getOptimalPreviewSize picks for the ratio.
        CameraController.getInstance().stopPreview();
        Size optimalSize = CameraUtils.getOptimalPreviewSize(callback.sizes, callback.ratio);
        CameraController.getInstance().startPreview(optimalSize.getWidth(), optimalSize.getHeight(), 0, 0);
        callback.view.postDelayed(new FilterRefreshTask(this), 300);
    }
}
