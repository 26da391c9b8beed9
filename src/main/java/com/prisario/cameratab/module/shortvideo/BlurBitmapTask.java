/*
 * Runs off the UI thread to turn a captured frame into a bitmap. It hands the bitmap to the
 * activity as the blur overlay, using the preview's current layout, and then queues BlurDoneTask
 * on the UI thread.
 */
package com.prisario.cameratab.module.shortvideo;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

class BlurBitmapTask implements Runnable {

    final BlurShotCallback callback;
    final int width;
    final int height;
    final IntBuffer buffer;

    BlurBitmapTask(BlurShotCallback callback, int width, int height, IntBuffer buffer) {
        this.callback = callback;
        this.width = width;
        this.height = height;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            bmp.copyPixelsFromBuffer(buffer);
            callback.module.activity.setBlurBitmap(bmp, callback.module.ui.getPreviewLayoutParams(), true);
        } catch (Exception ignored) {
        }
        // This is posted even when the copy or setBlurBitmap throws, so the view is still hidden
        // and the callback's runnable still runs.
        callback.module.activity.runOnUiThread(new BlurDoneTask(this));
    }
}
