/*
 * Runs on the UI thread once FilterShotCallback has a frame, and switches the preview to a new
 * aspect ratio behind a still image. First it hides the view and starts FilterBlurTask on a
 * worker. Then it resizes the preview layout and restarts the camera preview at the picture size
 * that best matches the ratio. Finally it schedules FilterRestoreTask to reveal the view 300 ms
 * later.
 */
package com.prisario.cameratab.module.photo;

import android.util.Size;

import java.nio.IntBuffer;

import app.camera.CameraController;
import app.camera.CameraUtils;
import app.camera.capture.ThreadUtil;

class ResolutionTask implements Runnable {
    final FilterShotCallback filterShotCallback;
    final int width;
    final int height;
    final IntBuffer buffer;

    ResolutionTask(FilterShotCallback callback, int width, int height, IntBuffer buffer) {
        this.filterShotCallback = callback;
        this.width = width;
        this.height = height;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        // If the view is already transparent, no new bitmap is made, but the resize still
        // proceeds.
        if (this.filterShotCallback.cameraView.getAlpha() != 0.0f) {
            this.filterShotCallback.cameraView.setAlpha(0.0f);
            ThreadUtil.execute(new FilterBlurTask(this));
        }
        this.filterShotCallback.photoModule.ui.setupResolution(this.filterShotCallback.ratio);
        // The preview is stopped before it is restarted with the new sizes.
        CameraController.getInstance().stopPreview();
        // The preview size is chosen from the camera's picture sizes by ratio. The selected photo
        // size is passed separately as the last two arguments.
        Size picSize = CameraUtils.getOptimalSize(this.filterShotCallback.capabilities.getPictureSizes(this.filterShotCallback.cameraId), this.filterShotCallback.ratio);
        CameraController.getInstance().startPreview(picSize.getWidth(), picSize.getHeight(), this.filterShotCallback.size.getWidth(), this.filterShotCallback.size.getHeight());
        // FilterRestoreTask runs on the view 300 ms later, whether or not a blur was started.
        this.filterShotCallback.cameraView.postDelayed(new FilterRestoreTask(this), 300);
    }
}
