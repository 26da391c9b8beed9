/*
 * Turns a standard SeekBar upright in three ways: it hands the superclass swapped width and height
 * for measuring and sizing, it rotates the canvas before the superclass draws, and it replaces the
 * touch handling with one that maps the vertical touch position to progress. The listener is kept
 * here as well, because the touch path below sends the start and stop tracking calls itself.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A SeekBar standing upright: the minimum at the bottom, the maximum at the top.
 */
public class VerticalSeekBar extends AppCompatSeekBar {
    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        listener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures as if horizontal, with the height spec as its width, and the
        // result is swapped back, so a bar laid out tall reports a tall size.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass lays out its track along the length it is given as width, which for this
        // view is its height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // After this rotation and shift, a point drawn x along the horizontal track lands at
        // getHeight() minus x, so progress 0 sits at the bottom edge.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch goes on to other views.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                setPressed(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    private void trackTouch(MotionEvent event) {
        int height = getHeight() - getPaddingLeft() - getPaddingRight();
        if (height <= 0) {
            return;
        }
        // The drawing is turned by -90 degrees, so the horizontal paddings lie at the bottom and
        // top.
        float fromBottom = getHeight() - getPaddingLeft() - event.getY();
        // Example: a height of 400 with left and right padding of 20 gives a track of 360; a touch
        // at y 200 is 180 from the bottom, so with max 100 the progress is 50. A touch below the
        // track gives a negative value, which is clamped to 0.
        int progress = Math.round(getMax() * fromBottom / height);
        setProgress(Math.max(0, Math.min(getMax(), progress)));
        // The thumb position is computed from the swapped size.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
