/*
 * updateFrame counts frames and reports frames times STEP as the horizontal sweep, and reset
 * zeroes the count. The status and the mosaic read that count together with the preview size.
 * Example: for 640x480 after 10 frames the mosaic is 960x480, which is 691,208 bytes; the width
 * stops growing at four times after 60 frames.
 */
package com.prisario.cameratab.module.pano;

import java.util.Arrays;

/**
 * STAND-IN for the panorama mosaic engine (a native library that stitches the preview frames of a
 * sweep into one picture; no served package does this). It lets the panorama mode run: each frame
 * moves the sweep on by a fixed share of the field of view, and the mosaic it hands out is a plain
 * grey NV21 picture, as wide as the sweep, with the engine's 8-byte size trailer.
 */
public class PanoramaCapture {

    public interface ProgressCallback {
        void onProgress(boolean finished, float progressHorizontal, float progressVertical, float deltaHorizontal, float deltaVertical);
    }

    /**
     * Sweep per frame, as a share of the field of view.
     */
    private static final float STEP = 0.05f;
    private ProgressCallback callback;
    private int width;
    private int height;
    private int frames;

    public static PanoramaCapture create() {
        return new PanoramaCapture();
    }

    public synchronized void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    public synchronized void setPreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public synchronized void updateFrame() {
        frames++;
        if (callback != null) {
            callback.onProgress(false, 0, 0, frames * STEP, 0);
        }
    }

    public boolean isBusy() {
        return false;
    }

    public synchronized void reset() {
        frames = 0;
    }

    public void stopPreview() {
    }

    /**
     * -2 when no frame was taken, 0 when a mosaic is there.
     */
    public synchronized int getFrameStatus(boolean last) {
        return frames == 0 || width <= 0 || height <= 0 ? -2 : 0;
    }

    public synchronized byte[] getFrameData() {
        int h = Math.min(width, height) & ~1;
        int w = (int) (Math.max(width, height) * (1 + Math.min(frames * STEP, 3f))) & ~1;
        byte[] data = new byte[w * h * 3 / 2 + 8];
        Arrays.fill(data, 0, w * h * 3 / 2, (byte) 128);
        int at = data.length - 8;
        for (int i = 0; i < 4; i++) {
            data[at + i] = (byte) (w >>> (24 - 8 * i));
            data[at + 4 + i] = (byte) (h >>> (24 - 8 * i));
        }
        return data;
    }

    public int getSaveProgress(boolean last, boolean frameSignaled) {
        return 100;
    }
}
