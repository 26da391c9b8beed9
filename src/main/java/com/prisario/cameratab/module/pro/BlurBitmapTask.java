/*
 * Background step that turns a captured pixel buffer into the activity's blur bitmap. It then
 * posts BlurAlphaFinisher to the UI thread, which hides the view and runs the action.
 */
package com.prisario.cameratab.module.pro;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

class BlurBitmapTask implements Runnable {
    final ShotCallback callback;

    BlurBitmapTask(ShotCallback callback, int width, int height, IntBuffer buffer) {
        this.callback = callback;
        this.width = width;
        this.height = height;
        this.buffer = buffer;
    }

    public void run() {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            bitmap.copyPixelsFromBuffer(buffer);
            // Any failure while copying or setting the bitmap is swallowed, so the finisher below
            // is still posted.
            callback.owner.activity.setBlurBitmap(bitmap, callback.owner.proUi.getPreviewLayoutParams(), true);
        } catch (Exception ignored) {
        }
        callback.owner.activity.runOnUiThread(new BlurAlphaFinisher(this));
    }

    final IntBuffer buffer;
    final int height;
    final int width;
}
