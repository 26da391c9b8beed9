/*
 * Callback that applyResolution hands to the camera view's takeShot. It forwards the delivered
 * frame, with its size, to ApplyShotRunnable on the UI thread, where this listener's ratio and
 * preview size are applied.
 */
package com.prisario.cameratab.module.video;

import android.util.Size;

import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;

class PreviewShotListener implements PhotoCameraView.PhotoCaptureCallback {
    final VideoModule videoModule;
    final PhotoCameraView view;
    /**
     * Width divided by height of the chosen picture size, for example 1280x720 gives about 1.78;
     * it sizes both the preview and the blur layout.
     */
    final float zoomRatio;
    final Size previewSize;

    PreviewShotListener(VideoModule videoModule, PhotoCameraView view, float zoomRatio, Size previewSize) {
        this.videoModule = videoModule;
        this.view = view;
        this.zoomRatio = zoomRatio;
        this.previewSize = previewSize;
    }

    @Override
    public void onFrameCaptured(IntBuffer shot, int width, int height) {
        videoModule.activity.runOnUiThread(new ApplyShotRunnable(this, width, height, shot));
    }
}
