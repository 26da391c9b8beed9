/*
 * Receives the frame that PhotoCameraView.takeShot captures for runWhenReady and starts
 * BlurBitmapTask on a ThreadUtil worker. Its fields carry the module, the view, the follow-up
 * runnable and the thread choice through BlurBitmapTask to BlurDoneTask.
 */
package com.prisario.cameratab.module.photo;

import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;

import app.camera.capture.ThreadUtil;

class BlurShotCallback implements PhotoCameraView.PhotoCaptureCallback {
    final PhotoModule photoModule;
    final Runnable afterShot;
    final PhotoCameraView cameraView;
    final boolean viaThreadUtil;

    BlurShotCallback(PhotoModule module, Runnable runnable, PhotoCameraView view, boolean viaThreadUtil) {
        this.photoModule = module;
        this.afterShot = runnable;
        this.cameraView = view;
        this.viaThreadUtil = viaThreadUtil;
    }

    @Override
    public void onFrameCaptured(IntBuffer intBuffer, int width, int height) {
        // A frame is processed when there is follow-up work or the activity is not resumed. With a
        // null afterShot while the activity is resumed, the frame is dropped and the view keeps
        // its alpha.
        if (this.afterShot != null || !this.photoModule.activity.isResume()) {
            ThreadUtil.execute(new BlurBitmapTask(this, width, height, intBuffer));
        }
    }
}
