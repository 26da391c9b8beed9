/*
 * Every draw, and release as well, is posted to the same panorama thread, so they run in the order
 * posted. A draw that runs after release finds the output invalid and returns without drawing.
 */
package com.prisario.cameratab.module.pano;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import app.camera.capture.PanoramaThread;

/**
 * STAND-IN for the panorama GL renderer (it would draw the camera frames, warped for the sweep,
 * onto the screen's texture). The camera draws into this renderer's own texture as before; the
 * drawing itself is not rebuilt: on the panorama thread each draw fills the screen with a plain
 * grey frame.
 */
public class PanoramaRenderer {
    private final SurfaceTexture input = new SurfaceTexture(0);
    private final Surface output;
    private final Handler handler = new Handler(PanoramaThread.getInstance(true).getLooper());

    public PanoramaRenderer(SurfaceTexture screen, int width, int height, boolean progressive) {
        output = new Surface(screen);
    }

    public SurfaceTexture getSurfaceTexture() {
        return input;
    }

    public void show() {
        draw();
    }

    public void drawIdle() {
        draw();
    }

    public void drawFrame() {
        draw();
    }

    private void draw() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!output.isValid()) {
                    return;
                }
                Canvas canvas = output.lockCanvas(null);
                canvas.drawColor(Color.GRAY);
                output.unlockCanvasAndPost(canvas);
            }
        });
    }

    public void release() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                output.release();
                input.release();
            }
        });
    }
}
