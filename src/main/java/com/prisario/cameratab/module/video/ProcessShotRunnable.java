/*
 * Worker-thread step of runWhenReady: copies the frame into an ARGB_8888 bitmap and gives it to
 * the activity as the blur image, laid out like the current preview. It then posts
 * FinishShotRunnable to the UI thread.
 */
package com.prisario.cameratab.module.video;

import android.graphics.Bitmap;

import java.nio.IntBuffer;

class ProcessShotRunnable implements Runnable {
    final PhotoShotListener listener;
    final int width;
    final int height;
    final IntBuffer buffer;

    ProcessShotRunnable(PhotoShotListener listener, int width, int height, IntBuffer buffer) {
        this.listener = listener;
        this.width = width;
        this.height = height;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        // The buffer needs at least width*height ints, one per pixel; copyPixelsFromBuffer throws
        // if it holds fewer.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            bitmap.copyPixelsFromBuffer(buffer);
            listener.videoModule.activity.setBlurBitmap(bitmap, listener.videoModule.videoUi.getPreviewLayoutParams(), true);
        } catch (Exception e) {
        }
        // Posted after the try block, so the callback chain continues even if the copy or
        // setBlurBitmap throws.
        listener.videoModule.activity.runOnUiThread(new FinishShotRunnable(this));
    }
}
