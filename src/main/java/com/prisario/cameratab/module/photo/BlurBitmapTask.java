/*
 * Turns a captured preview frame into a bitmap for the activity's setBlurBitmap, then returns
 * control to the UI thread. It runs on a ThreadUtil worker started by BlurShotCallback, and it
 * sizes the ARGB_8888 bitmap from the frame's width and height.
 */
package com.prisario.cameratab.module.photo;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

class BlurBitmapTask implements Runnable {
    final BlurShotCallback blurShotCallback;
    final int width;
    final int height;
    final IntBuffer buffer;

    BlurBitmapTask(BlurShotCallback callback, int width, int height, IntBuffer buffer) {
        this.blurShotCallback = callback;
        this.width = width;
        this.height = height;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        Bitmap bmp = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
        try {
            // The buffer must hold width times height pixels. A failure here or in setBlurBitmap
            // is caught and ignored.
            bmp.copyPixelsFromBuffer(this.buffer);
            blurShotCallback.photoModule.activity.setBlurBitmap(bmp, blurShotCallback.photoModule.ui.getPreviewLayoutParams(), true);
        } catch (Exception e) {
        }
        // This line sits outside the try, so BlurDoneTask is posted even when the copy fails, and
        // a pending afterShot still runs.
        blurShotCallback.photoModule.activity.runOnUiThread(new BlurDoneTask(this));
    }
}
