/*
 * Runs off the UI thread to copy a ResolutionTask's captured frame into a bitmap and set it as the
 * blur overlay. The overlay is laid out for the newly chosen ratio rather than the current preview
 * layout.
 */
package com.prisario.cameratab.module.shortvideo;

import android.graphics.Bitmap;

import app.camera.CameraUtils;

class PreviewBlurTask implements Runnable {

    final ResolutionTask task;

    PreviewBlurTask(ResolutionTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Bitmap bmp = Bitmap.createBitmap(task.width, task.height, Bitmap.Config.ARGB_8888);
        // Failures are swallowed here, and no completion task follows; visibility comes back
        // through FilterRefreshTask instead.
        try {
            bmp.copyPixelsFromBuffer(task.buffer);
            task.callback.module.activity.setBlurBitmap(bmp, CameraUtils
                    .createPreviewLayoutParams(task.callback.ratio, task.callback.module.activity), true);
        } catch (Exception ignored) {
        }
    }
}
