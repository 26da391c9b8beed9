/*
 * Photos, template, background and free-placement centres are held as view state. draw(Canvas,
 * width, height) paints the whole collage in canvas pixels, and onDraw reuses it inside the
 * letterboxed canvas rectangle, so the same method can paint at any size. getPhotoRect is the one
 * mapping from photo index to rectangle, shared by drawing and touch hit-testing.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.view.collage.template.Template;

import java.util.ArrayList;
import java.util.List;

/**
 * The canvas of a collage, fitted into the view at its ratio: the background (a colour, and over it
 * a drawable if one is set), then the photos, each filling a cell of the template, or, without a
 * template, placed freely where a finger drags them.
 */
public class CollageView extends View {
    /** Space around the cells, as a part of the canvas's shorter side. */
    private static final float SPACING = 0.02f;
    /** Size of a freely placed photo's longer side, as a part of the canvas's shorter side. */
    private static final float FREE_SIZE = 0.45f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float ratio = 1;
    private Template template;
    private final List<Bitmap> photos = new ArrayList<>();
    /** Centres of the freely placed photos, as parts (0..1) of the canvas. */
    private final List<float[]> centres = new ArrayList<>();
    private int backgroundColor = Color.WHITE;
    private Drawable backgroundDrawable;
    /**
     * The centre array of the photo being dragged. It is the very array held in centres, so
     * writing to it moves the photo.
     */
    private float[] dragged;
    private float lastX, lastY;

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Width divided by height of the canvas. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    public float getRatio() {
        return ratio;
    }

    /** The layout of the photos; null places them freely. */
    public void setTemplate(Template template) {
        this.template = template;
        invalidate();
    }

    public void setPhotos(List<Bitmap> bitmaps) {
        photos.clear();
        photos.addAll(bitmaps);
        // New photos come after the ones placed already, spread over a 3 x 3 grid of places.
        while (centres.size() > photos.size()) centres.remove(centres.size() - 1);
        for (int i = centres.size(); i < photos.size(); i++) {
            // For example, photo 4 gets (0.5, 0.5), the middle; photo 9 wraps back to (0.3, 0.3),
            // on top of photo 0.
            centres.add(new float[]{0.3f + 0.2f * (i % 3), 0.3f + 0.2f * (i / 3 % 3)});
        }
        invalidate();
    }

    public void setCanvasBackground(int color, Drawable drawable) {
        backgroundColor = color;
        backgroundDrawable = drawable;
        invalidate();
    }

    /** Where the canvas lies in this view. */
    public RectF getCanvasRect() {
        // Fits the largest rectangle of the ratio and centres it. A 1000x800 view at ratio 1.5
        // gives w = min(1000, 1200) = 1000 and h = 666.7, leaving 66.7 px bars above and below.
        float w = Math.min(getWidth(), getHeight() * ratio), h = w / ratio;
        return new RectF((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
    }

    /** Draws the collage onto a canvas of the given size. */
    public void draw(Canvas canvas, int width, int height) {
        canvas.drawColor(backgroundColor);
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, width, height);
            backgroundDrawable.draw(canvas);
        }
        for (int i = 0; i < photos.size(); i++) {
            Bitmap photo = photos.get(i);
            RectF rect = getPhotoRect(i, width, height);
            // With a template, photos past its cell count are not drawn.
            if (rect == null) break;
            Matrix matrix = new Matrix();
            if (template != null) {
                // The photo fills its cell, cut to the cell's shape.
                float scale = Math.max(rect.width() / photo.getWidth(), rect.height() / photo.getHeight());
                matrix.setScale(scale, scale);
                matrix.postTranslate(rect.centerX() - photo.getWidth() * scale / 2f, rect.centerY() - photo.getHeight() * scale / 2f);
                canvas.save();
                canvas.clipRect(rect);
                canvas.drawBitmap(photo, matrix, paint);
                canvas.restore();
            } else {
                // The free rectangle already has the photo's aspect ratio, so FILL does not
                // distort it.
                matrix.setRectToRect(new RectF(0, 0, photo.getWidth(), photo.getHeight()), rect, Matrix.ScaleToFit.FILL);
                canvas.drawBitmap(photo, matrix, paint);
            }
        }
    }

    /** Where photo i lies on a canvas of the given size; null when the template has no cell for it. */
    public RectF getPhotoRect(int i, int width, int height) {
        if (template != null) {
            if (i >= template.getAmount()) return null;
            RectF cell = template.getCells()[i];
            // On a 1000x800 canvas the space is 16 px. A cell edge on the canvas border sits 16 px
            // in, and two touching cells end up 32 px apart.
            float space = SPACING * Math.min(width, height);
            return new RectF(cell.left * width + space, cell.top * height + space,
                    cell.right * width - space, cell.bottom * height - space);
        }
        Bitmap photo = photos.get(i);
        // The longer side becomes 0.45 of the shorter canvas side. A 1200x900 photo on a 1000x800
        // canvas scales by 0.3 to 360x270.
        float scale = FREE_SIZE * Math.min(width, height) / Math.max(photo.getWidth(), photo.getHeight());
        float w = photo.getWidth() * scale, h = photo.getHeight() * scale;
        float x = centres.get(i)[0] * width, y = centres.get(i)[1] * height;
        return new RectF(x - w / 2f, y - h / 2f, x + w / 2f, y + h / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = getCanvasRect();
        canvas.save();
        // draw works in canvas pixels from 0,0, so the view's canvas is moved to the letterbox
        // corner and clipped to it; this hides anything dragged past the edges.
        canvas.translate(rect.left, rect.top);
        canvas.clipRect(0, 0, rect.width(), rect.height());
        draw(canvas, (int) rect.width(), (int) rect.height());
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a templated collage pass touches on to the parent.
        if (template != null) return false;
        RectF rect = getCanvasRect();
        float x = event.getX() - rect.left, y = event.getY() - rect.top;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragged = null;
            // The photo drawn last is on top.
            for (int i = photos.size() - 1; i >= 0 && dragged == null; i--) {
                if (getPhotoRect(i, (int) rect.width(), (int) rect.height()).contains(x, y)) {
                    dragged = centres.get(i);
                }
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragged != null) {
            // Finger movement is turned into fractions of the canvas, so centres stay independent
            // of the canvas size.
            dragged[0] += (x - lastX) / rect.width();
            dragged[1] += (y - lastY) / rect.height();
            invalidate();
        }
        lastX = x;
        lastY = y;
        // A down event on no photo returns false, so the rest of that gesture is not delivered
        // here.
        return dragged != null;
    }
}
