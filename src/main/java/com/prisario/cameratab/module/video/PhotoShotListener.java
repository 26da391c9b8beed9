/*
 * Callback that runWhenReady hands to the camera view's takeShot. It passes the delivered frame to
 * a worker thread, where ProcessShotRunnable builds the blur image before FinishShotRunnable hides
 * the view and runs the callback.
 */
package com.prisario.cameratab.module.video;

import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;

import app.camera.capture.ThreadUtil;

class PhotoShotListener implements PhotoCameraView.PhotoCaptureCallback {
    final VideoModule videoModule;
    final Runnable callback;
    final com.prisario.cameratab.views.PhotoCameraView view;
    /**
     * Read by FinishShotRunnable to call the callback directly instead of through runOnUiThread.
     */
    final boolean runImmediately;

    PhotoShotListener(VideoModule videoModule, Runnable callback, com.prisario.cameratab.views.PhotoCameraView view, boolean runImmediately) {
        this.videoModule = videoModule;
        this.callback = callback;
        this.view = view;
        this.runImmediately = runImmediately;
    }

    @Override
    public void onFrameCaptured(IntBuffer shot, int width, int height) {
        // The frame is processed when there is a callback or the activity is not resumed; with no
        // callback while resumed, the frame is dropped.
        if (callback != null || !videoModule.activity.isResume()) {
            ThreadUtil.execute(new ProcessShotRunnable(this, width, height, shot));
        }
    }
}
