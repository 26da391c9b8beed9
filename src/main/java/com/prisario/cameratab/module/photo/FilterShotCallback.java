/*
 * Holds what a resolution change needs: the target aspect ratio, the camera's capabilities and id,
 * and the chosen photo size. When PhotoCameraView delivers the current frame, it is wrapped in
 * ResolutionTask and posted to the UI thread, which does the preview restart. Unlike
 * BlurShotCallback, this class uses every frame it receives.
 */
package com.prisario.cameratab.module.photo;

import android.util.Size;

import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;

import app.camera.CameraCapabilities;

class FilterShotCallback implements PhotoCameraView.PhotoCaptureCallback {
    final PhotoModule photoModule;
    final PhotoCameraView cameraView;
    final float ratio;
    final CameraCapabilities capabilities;
    final String cameraId;
    final Size size;

    FilterShotCallback(PhotoModule module, PhotoCameraView view, float ratio, CameraCapabilities capabilities, String cameraId, Size size) {
        this.photoModule = module;
        this.cameraView = view;
        this.ratio = ratio;
        this.capabilities = capabilities;
        this.cameraId = cameraId;
        this.size = size;
    }

    @Override
    public void onFrameCaptured(IntBuffer intBuffer, int width, int height) {
        this.photoModule.activity.runOnUiThread(new ResolutionTask(this, width, height, intBuffer));
    }
}
