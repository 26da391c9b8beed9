/*
 * Worker-thread half of a resolution change started by ResolutionTask: it copies the captured
 * frame into an ARGB_8888 bitmap and passes it to setBlurBitmap. The layout parameters are built
 * from the new ratio through CameraUtils.createPreviewLayoutParams, not read from PhotoUI.
 */
package com.prisario.cameratab.module.photo;

import android.graphics.Bitmap;

import app.camera.CameraUtils;

class FilterBlurTask implements Runnable {
    final ResolutionTask resolutionTask;

    FilterBlurTask(ResolutionTask resolutionTask) {
        this.resolutionTask = resolutionTask;
    }

    @Override
    public void run() {
        Bitmap bitmap = Bitmap.createBitmap(this.resolutionTask.width, this.resolutionTask.height, Bitmap.Config.ARGB_8888);
        try {
            bitmap.copyPixelsFromBuffer(this.resolutionTask.buffer);
            // Failures are ignored, and nothing is posted afterwards because ResolutionTask has
            // already scheduled FilterRestoreTask.
            this.resolutionTask.filterShotCallback.photoModule.activity.setBlurBitmap(bitmap, CameraUtils.createPreviewLayoutParams(this.resolutionTask.filterShotCallback.ratio, resolutionTask.filterShotCallback.photoModule.activity), true);
        } catch (Exception e) {
        }
    }
}
