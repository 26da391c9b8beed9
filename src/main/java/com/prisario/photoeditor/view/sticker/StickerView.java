/*
 * Keeps stickers in z-order (last drawn on top) plus a current one, and handles touches as a small
 * state machine. ACTION_DOWN chooses delete, zoom-rotate or move; ACTION_MOVE edits the current
 * sticker's matrix in place; any other action ends the gesture. Stickers live in view coordinates,
 * and drawStickers maps them onto the full-size photo through getImageRect, so setImageSize must
 * be given the photo's size first.
 */
package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lies over the photo and holds the stickers placed on it. A tap picks the top sticker under the
 * finger as the current one; dragging it moves it, dragging its bottom-right handle scales and
 * rotates it about its centre, and its top-left handle deletes it.
 */
public class StickerView extends View {
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The drawn radius of the two handles; near() accepts touches up to 1.5 times it, which is
     * 18dp.
     */
    private final float handleRadius;
    private Sticker current;
    private OnCurrentStickerChangedListener listener;
    private int imageWidth, imageHeight;

    private static final int MODE_NONE = 0, MODE_MOVE = 1, MODE_ZOOM_ROTATE = 2;
    private int mode;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleRadius = DensityUtil.dp2px(context, 12);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtil.dp2px(context, 1));
        borderPaint.setColor(Color.WHITE);
    }

    public void setOnCurrentStickerChangedListener(OnCurrentStickerChangedListener listener) {
        this.listener = listener;
    }

    /** Size of the photo shown under this view (centred and fitted, as the image view shows it). */
    public void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }

    /** Places the sticker in the middle of the photo at up to half the view's smaller side, as the current one. */
    public void addSticker(Sticker sticker) {
        float side = Math.min(getWidth(), getHeight()) / 2f;
        // Scaling only shrinks, so a sticker smaller than the half side keeps its size; before
        // layout the side is 0 and the scale stays 1. A 1080x1440 view gives a side of 540, so an
        // 800x400 sticker scales by 0.675 to 540x270 and is moved to (270, 585).
        float scale = side <= 0 ? 1 : Math.min(1, side / Math.max(sticker.getWidth(), sticker.getHeight()));
        sticker.getMatrix().setScale(scale, scale);
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
        stickers.add(sticker);
        setCurrent(sticker);
    }

    public void removeSticker(Sticker sticker) {
        stickers.remove(sticker);
        if (current == sticker) {
            setCurrent(null);
        }
        invalidate();
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public Sticker getCurrentSticker() {
        return current;
    }

    public TextSticker getCurrentTextSticker() {
        return current instanceof TextSticker ? (TextSticker) current : null;
    }

    private void setCurrent(Sticker sticker) {
        current = sticker;
        invalidate();
        // The listener is told on every change, including a change to null when nothing is
        // selected.
        if (listener != null) {
            listener.onCurrentStickerChanged(sticker);
        }
    }

    /** Where the photo lies in this view. */
    public RectF getImageRect() {
        // Fit-centre: the smaller ratio wins so the whole photo fits. Both sizes must be positive.
        float scale = Math.min(getWidth() / (float) imageWidth, getHeight() / (float) imageHeight);
        float w = imageWidth * scale, h = imageHeight * scale;
        return new RectF((getWidth() - w) / 2f, (getHeight() - h) / 2f, (getWidth() + w) / 2f, (getHeight() + h) / 2f);
    }

    /** Draws the stickers onto a canvas over the full-size photo, where they lie on the shown photo. */
    public void drawStickers(Canvas canvas, Bitmap photo) {
        RectF rect = getImageRect();
        canvas.save();
        // Scaling and then translating means a view point p lands at (p - rect corner) x scale.
        // With the photo shown as 1080x810 at top 315 and a full size of 4000x3000, view point
        // (540, 720) maps to (2000, 1500), the photo's centre.
        canvas.scale(photo.getWidth() / rect.width(), photo.getHeight() / rect.height());
        canvas.translate(-rect.left, -rect.top);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (current != null) {
            // Corners come in box order, so joining each to the next draws the rotated outline.
            // c[0], c[1] is the delete handle and c[4], c[5] the zoom-rotate handle.
            float[] c = current.getCorners();
            for (int i = 0; i < 4; i++) {
                int j = (i + 1) % 4;
                canvas.drawLine(c[i * 2], c[i * 2 + 1], c[j * 2], c[j * 2 + 1], borderPaint);
            }
            handlePaint.setColor(0xffe53935);
            canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
            handlePaint.setColor(0xff1e88e5);
            canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_NONE;
                if (current != null) {
                    float[] c = current.getCorners();
                    // Handles are tested before stickers, and delete before zoom, so a handle wins
                    // even where it sticks out past the box.
                    if (near(x, y, c[0], c[1])) {
                        removeSticker(current);
                        return true;
                    }
                    if (near(x, y, c[4], c[5])) {
                        mode = MODE_ZOOM_ROTATE;
                    }
                }
                if (mode == MODE_NONE) {
                    Sticker hit = null;
                    // The search runs from the end, so the topmost sticker under the finger is
                    // picked.
                    for (int i = stickers.size() - 1; i >= 0 && hit == null; i--) {
                        if (stickers.get(i).contains(x, y)) hit = stickers.get(i);
                    }
                    if (hit != current) setCurrent(hit);
                    // A tap on nothing clears the selection and returns false, so the rest of the
                    // gesture is not delivered here; a newly picked sticker moves in the same
                    // gesture.
                    if (hit == null) return false;
                    mode = MODE_MOVE;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_MOVE) {
                    current.getMatrix().postTranslate(x - lastX, y - lastY);
                } else if (mode == MODE_ZOOM_ROTATE) {
                    // Scale is the ratio of the finger's distances from the centre, and rotation
                    // is the change in its angle. Going from (100, 0) to (0, 200) relative to the
                    // centre gives scale 2 and 90 degrees. Both are applied about the centre, so
                    // the centre stays put.
                    float[] center = current.getCenter();
                    float oldDx = lastX - center[0], oldDy = lastY - center[1];
                    float dx = x - center[0], dy = y - center[1];
                    float oldLength = (float) Math.hypot(oldDx, oldDy);
                    // A finger exactly on the centre would divide by zero, so that move is
                    // skipped.
                    if (oldLength > 0) {
                        float scale = (float) Math.hypot(dx, dy) / oldLength;
                        float degrees = (float) Math.toDegrees(Math.atan2(dy, dx) - Math.atan2(oldDy, oldDx));
                        current.getMatrix().postScale(scale, scale, center[0], center[1]);
                        current.getMatrix().postRotate(degrees, center[0], center[1]);
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Up, cancel and pointer events end the gesture, so a second finger stops the
                // current edit.
                mode = MODE_NONE;
                return true;
        }
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    public interface OnCurrentStickerChangedListener {
        void onCurrentStickerChanged(Sticker sticker);
    }
}
