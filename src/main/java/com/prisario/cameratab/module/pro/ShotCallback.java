package com.prisario.cameratab.module.pro;

import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;

import app.camera.capture.ThreadUtil;

/**
 * Snapshot callback that turns the frame into a blur backdrop on a worker thread, then runs
 * action.
 */
class ShotCallback implements PhotoCameraView.PhotoCaptureCallback {
    final ProCameraModule owner;

    ShotCallback(ProCameraModule cameramodule, Runnable runnable, PhotoCameraView photocameraview, boolean z) {
        owner = cameramodule;
        action = runnable;
        view = photocameraview;
        runInBackground = z;
    }

    @Override
    public void onFrameCaptured(IntBuffer intbuffer, int width, int height) {
        // The frame is dropped only when there is no action and the activity is resumed.
        if (action == null && owner.activity.isResume()) return;
        ThreadUtil.execute(new BlurBitmapTask(this, width, height, intbuffer));
    }

    final Runnable action;
    final boolean runInBackground;
    final PhotoCameraView view;
}
