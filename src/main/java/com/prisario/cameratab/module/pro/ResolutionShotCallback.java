/*
 * Carries what a resolution change needs through the snapshot: the module, view, target ratio,
 * capabilities, camera id and target size. When the frame arrives, it hands the buffer to
 * ResolutionApplier on the UI thread.
 */
package com.prisario.cameratab.module.pro;

import android.util.Size;

import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;

import app.camera.CameraCapabilities;

class ResolutionShotCallback implements PhotoCameraView.PhotoCaptureCallback {
    final ProCameraModule owner;
    final PhotoCameraView view;
    /**
     * Width over height of the target size; e.g. 1920x1080 gives about 1.778.
     */
    final float aspectRatio;
    final CameraCapabilities capabilities;
    final String cameraId;
    final Size size;

    ResolutionShotCallback(ProCameraModule module, PhotoCameraView cameraView, float ratio, CameraCapabilities caps, String id, Size targetSize) {
        owner = module;
        view = cameraView;
        aspectRatio = ratio;
        capabilities = caps;
        cameraId = id;
        size = targetSize;
    }

    @Override
    public void onFrameCaptured(final IntBuffer intBuffer, int width, int height) {
        owner.activity.runOnUiThread(new ResolutionApplier(this, width, height, intBuffer));
    }
}
