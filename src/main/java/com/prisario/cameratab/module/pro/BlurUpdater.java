/*
 * Background step of a resolution change: builds a bitmap from the captured buffer and shows it as
 * the blur overlay, laid out for the new aspect ratio.
 */
package com.prisario.cameratab.module.pro;

import android.graphics.Bitmap;

import com.prisario.cameratab.activity.CameraActivity;

import app.camera.CameraUtils;

class BlurUpdater implements Runnable {
    final ResolutionApplier applier;

    BlurUpdater(ResolutionApplier applier) {
        this.applier = applier;
    }

    @Override
    public void run() {
        Bitmap bitmap = Bitmap.createBitmap(applier.width, applier.height, Bitmap.Config.ARGB_8888);
        try {
            bitmap.copyPixelsFromBuffer(applier.buffer);
            CameraActivity act = applier.callback.owner.activity;
            // Layout params are built from the target aspect ratio rather than read from the
            // current preview.
            act.setBlurBitmap(bitmap, CameraUtils.createPreviewLayoutParams(applier.callback.aspectRatio, applier.callback.owner.activity), true);
        } catch (Exception ignored) {
        }
    }
}
