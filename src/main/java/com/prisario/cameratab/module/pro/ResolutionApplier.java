/*
 * UI-thread step of a resolution change. It hides the preview and starts a BlurUpdater in the
 * background, then applies the new layout ratio. It restarts the preview at the size chosen for
 * that ratio and schedules FilterRestorer after 300 ms.
 */
package com.prisario.cameratab.module.pro;

import android.util.Size;

import java.nio.IntBuffer;

import app.camera.CameraController;
import app.camera.CameraUtils;

import app.camera.capture.ThreadUtil;

class ResolutionApplier implements Runnable {
    final ResolutionShotCallback callback;
    final int width;
    final int height;
    final IntBuffer buffer;

    ResolutionApplier(ResolutionShotCallback cb, int w, int h, IntBuffer buf) {
        callback = cb;
        width = w;
        height = h;
        buffer = buf;
    }

    @Override
    public void run() {
        // The blur is built only while the view is still visible, so a repeat before
        // FilterRestorer runs skips it.
        if (callback.view.getAlpha() != 0.0F) {
            callback.view.setAlpha(0.0F);
            ThreadUtil.execute(new BlurUpdater(this));
        }

        callback.owner.proUi.setupResolution(callback.aspectRatio);
        CameraController.getInstance().stopPreview();
        Size optimal = CameraUtils.getOptimalPreviewSize(
                callback.capabilities.getPictureSizes(callback.cameraId), callback.aspectRatio);
        CameraController.getInstance().startPreview(optimal.getWidth(), optimal.getHeight(),
                callback.size.getWidth(), callback.size.getHeight());
        callback.view.postDelayed(new FilterRestorer(this), 300L);
    }
}
