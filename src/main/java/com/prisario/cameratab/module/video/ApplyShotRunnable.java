/*
 * Runs on the UI thread once a preview frame is captured for a resolution change. It hides the
 * camera view and has a worker thread turn the frame into a blur image. It then resizes the
 * preview for the new ratio and restarts it at the chosen size, with FadeInRunnable showing the
 * view again 300 ms later.
 */
package com.prisario.cameratab.module.video;

import java.nio.IntBuffer;

import app.camera.CameraController;

import app.camera.capture.ThreadUtil;

class ApplyShotRunnable implements Runnable {
    final PreviewShotListener listener;
    final int width;
    final int height;
    /**
     * Frame pixels, one int per pixel, that SetBlurBitmapRunnable reads later on a worker thread.
     */
    final IntBuffer buffer;

    ApplyShotRunnable(PreviewShotListener listener, int width, int height, IntBuffer buffer) {
        this.listener = listener;
        this.width = width;
        this.height = height;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        // If the view is already hidden, no new blur is built, but the preview is still resized
        // and restarted.
        if (listener.view.getAlpha() != 0f) {
            listener.view.setAlpha(0f);
            ThreadUtil.execute(new SetBlurBitmapRunnable(this));
        }
        listener.videoModule.videoUi.setupResolution(listener.zoomRatio);
        CameraController.getInstance().stopPreview();
        CameraController.getInstance().startPreview(listener.previewSize.getWidth(), listener.previewSize.getHeight(), 0, 0);
        listener.view.postDelayed(new FadeInRunnable(this), 300);
    }
}
