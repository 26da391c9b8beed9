/*
 * Base class holding the transform shared by every sticker. Subclasses give only a size and
 * content drawn from 0,0. Drawing, corner and centre lookups and hit tests all go through the one
 * Matrix, which StickerView edits in place.
 */
package com.prisario.photoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Something placed on the photo in a {@link StickerView}: its content, drawn in its own
 * width x height box, is moved, scaled and rotated onto the view by its matrix.
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();

    public Matrix getMatrix() {
        return matrix;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    protected abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        canvas.save();
        // concat stacks the sticker's matrix on the canvas's own transform, so the same call works
        // on the view and on a scaled export canvas.
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    /** The box's corners in view coordinates: left-top, right-top, right-bottom, left-bottom. */
    public float[] getCorners() {
        float[] points = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public float[] getCenter() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into the box. A matrix that cannot be inverted, such as one scaled
        // to zero, hits nothing.
        if (!matrix.invert(inverse)) return false;
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
