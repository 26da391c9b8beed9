/*
 * Receives the frame taken before a preview-size change, together with the module, view, target
 * ratio and candidate sizes. It hands everything to ResolutionTask on the UI thread, which
 * restarts the preview.
 */
package com.prisario.cameratab.module.shortvideo;

import android.util.Size;

import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;

class ResolutionShotCallback implements PhotoCameraView.PhotoCaptureCallback {

    final ShortVideoModule module;
    final PhotoCameraView view;
    final float ratio;
    final Size[] sizes;

    ResolutionShotCallback(ShortVideoModule module, PhotoCameraView view, float ratio, Size[] sizes) {
        this.module = module;
        this.view = view;
        this.ratio = ratio;
        this.sizes = sizes;
    }

    @Override
    public void onFrameCaptured(IntBuffer buffer, int width, int height) {
        module.activity.runOnUiThread(new ResolutionTask(this, width, height, buffer));
    }
}
