/*
 * Receives the frame that PhotoCameraView.takeShot captures for ShortVideoModule.runWhenReady. It
 * starts BlurBitmapTask on ThreadUtil's executor, which shows the frame as a blur and then lets
 * the carried runnable proceed.
 */
package com.prisario.cameratab.module.shortvideo;

import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;

import app.camera.capture.ThreadUtil;

class BlurShotCallback implements PhotoCameraView.PhotoCaptureCallback {

    final ShortVideoModule module;
    final Runnable runnable;
    final PhotoCameraView view;
    final boolean postToHandler;

    BlurShotCallback(ShortVideoModule module, Runnable runnable, PhotoCameraView view, boolean postToHandler) {
        this.module = module;
        this.runnable = runnable;
        this.view = view;
        this.postToHandler = postToHandler;
    }

    @Override
    public void onFrameCaptured(IntBuffer buffer, int width, int height) {
        // A frame is processed when there is work to run or when the activity is not resumed. A
        // shot with a null runnable while the activity is resumed is dropped, so no blur appears
        // and the view's alpha is left unchanged.
        if (runnable != null || !module.activity.isResume()) {
            ThreadUtil.execute(new BlurBitmapTask(this, width, height, buffer));
        }
    }
}
