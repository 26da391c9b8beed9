/*
 * Worker-thread half of ApplyShotRunnable: builds an ARGB_8888 bitmap from the captured frame and
 * sets it as the blur image. The blur is laid out with CameraUtils for the new ratio, not with the
 * current preview parameters.
 */
package com.prisario.cameratab.module.video;

import android.graphics.Bitmap;

import app.camera.CameraUtils;

class SetBlurBitmapRunnable implements Runnable {
    final ApplyShotRunnable applyShotRunnable;

    SetBlurBitmapRunnable(ApplyShotRunnable applyShotRunnable) {
        this.applyShotRunnable = applyShotRunnable;
    }

    @Override
    public void run() {
        Bitmap bitmap = Bitmap.createBitmap(applyShotRunnable.width, applyShotRunnable.height, Bitmap.Config.ARGB_8888);
        // If the copy or setBlurBitmap throws, no blur is shown; the fade-in is scheduled
        // separately and still runs.
        try {
            bitmap.copyPixelsFromBuffer(applyShotRunnable.buffer);
            applyShotRunnable.listener.videoModule.activity.setBlurBitmap(bitmap,
                    CameraUtils.createPreviewLayoutParams(applyShotRunnable.listener.zoomRatio,
                            applyShotRunnable.listener.videoModule.activity), true);
        } catch (Exception e) {

        }
    }
}
