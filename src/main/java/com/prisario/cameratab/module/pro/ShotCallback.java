/*
 * Snapshot callback for runWhenReady: carries the action, view and thread choice, and passes the
 * captured frame to BlurBitmapTask in the background.
 */
package com.prisario.cameratab.module.pro;

import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;

import app.camera.capture.ThreadUtil;

class ShotCallback implements PhotoCameraView.PhotoCaptureCallback {
    final ProCameraModule owner;

    ShotCallback(ProCameraModule owner, Runnable action, PhotoCameraView view, boolean runInBackground) {
        this.owner = owner;
        this.action = action;
        this.view = view;
        this.runInBackground = runInBackground;
    }

    @Override
    public void onFrameCaptured(IntBuffer buffer, int width, int height) {
        // The frame is dropped only when there is no action and the activity is resumed; otherwise
        // the blur is built.
        if (action == null && owner.activity.isResume()) return;
        ThreadUtil.execute(new BlurBitmapTask(this, width, height, buffer));
    }

    final Runnable action;
    final boolean runInBackground;
    final PhotoCameraView view;
}
