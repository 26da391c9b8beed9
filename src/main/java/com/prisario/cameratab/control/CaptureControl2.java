/*
 * Builds a collage one cell per press. capture asks PhotoCameraView for a frame, and the callback
 * draws that frame into the current cell of the collage bitmap, which persists across presses. It
 * then advances which and tells the overlay which cell comes next. When which reaches the cell
 * count, the finished bitmap is handed off, the state is reset, and saving plus loading the
 * thumbnail run through ThreadUtil. getCollageCells turns the layout nibble of the picture mode
 * into a grid.
 */
package com.prisario.cameratab.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.views.CameraOverlayView;
import com.prisario.cameratab.views.PhotoCameraView;

import java.nio.IntBuffer;

import app.camera.capture.PhotoSaver;
import app.camera.capture.ThreadUtil;

/**
 * Collage shots: each press fills the next cell of the chosen collage with what the preview shows
 * in that cell; when the last cell is filled, the collage is saved to the gallery.
 * <p>
 * A picture mode reads as 0xLN: layout L with N cells (the collage buttons collage_0x01 ...
 * collage_0x69 name them so).
 */
public class CaptureControl2 {
    private final CameraActivity activity;
    private final PhotoCameraView cameraView;
    private final CameraOverlayView overlayView;
    private Bitmap collage;
    private int which;

    public CaptureControl2(CameraActivity activity, PhotoCameraView cameraView, CameraOverlayView overlayView) {
        this.activity = activity;
        this.cameraView = cameraView;
        this.overlayView = overlayView;
    }

    /**
     * The cells of a collage over a width x height picture, in shooting order.
     */
    public static Rect[] getCollageCells(int pictureMode, int width, int height) {
        int columns;
        int rows;
        // Only the layout nibble is read here; for example, 0x34 gives layout 3, a 2x2 grid of
        // four cells. Unknown layouts give one cell covering the whole picture.
        switch (pictureMode >> 4) {
            case 1:
                columns = 1;
                rows = 2;
                break;
            case 2:
                columns = 2;
                rows = 1;
                break;
            case 3:
                columns = 2;
                rows = 2;
                break;
            case 4:
                columns = 1;
                rows = 3;
                break;
            case 5:
                columns = 3;
                rows = 1;
                break;
            case 6:
                columns = 3;
                rows = 3;
                break;
            default:
                columns = 1;
                rows = 1;
        }
        Rect[] cells = new Rect[columns * rows];
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                // Cells are stored row by row from the top left, and neighbours share edges, so
                // they tile without gaps; for example, width 1000 over 3 columns gives 0-333,
                // 333-666 and 666-1000.
                cells[r * columns + c] = new Rect(width * c / columns, height * r / rows,
                        width * (c + 1) / columns, height * (r + 1) / rows);
            }
        }
        return cells;
    }

    /**
     * Shoots the next cell.
     */
    public void capture() {
        final int pictureMode = activity.getPictureMode();
        cameraView.takeShot(new PhotoCameraView.PhotoCaptureCallback() {
            @Override
            public void onFrameCaptured(final IntBuffer buffer, final int width, final int height) {
                // An empty frame is dropped without using up a cell.
                if (width <= 0 || height <= 0) {
                    return;
                }
                Rect[] cells = getCollageCells(pictureMode, width, height);
                // A new black collage starts when there is none, when the frame size changed, or
                // when which is past the cell count because the mode now has fewer cells.
                if (collage == null || collage.getWidth() != width || collage.getHeight() != height || which >= cells.length) {
                    collage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    collage.eraseColor(Color.BLACK);
                    which = 0;
                }
                Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                frame.copyPixelsFromBuffer(buffer);
                Matrix flip = new Matrix();
                // The matrix mirrors the frame vertically about its middle row, so row 0 of the
                // buffer lands at the bottom of the bitmap.
                flip.setScale(1, -1, 0, height / 2f);
                Canvas canvas = new Canvas(collage);
                // The full frame is drawn clipped to the cell, so the cell keeps exactly the part
                // of the preview it covers.
                canvas.clipRect(cells[which]);
                canvas.drawBitmap(frame, flip, null);
                which++;
                if (which < cells.length) {
                    overlayView.setWhich(which);
                    return;
                }
                // The finished bitmap is held before reset clears the field, so saving keeps it
                // while the next press starts a fresh collage.
                final Bitmap done = collage;
                reset();
                ThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        String path = PhotoSaver.saveBitmap(done, activity, null, null);
                        activity.loadThumb(path);
                    }
                });
            }
        });
    }

    /**
     * Drops the cells shot so far; the next press starts a new collage.
     */
    public void reset() {
        collage = null;
        which = 0;
        overlayView.setWhich(0);
    }
}
