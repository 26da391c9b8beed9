/*
 * Draws a translucent white track and a solid white bar growing from the centre. The bar's length
 * is half the width times the absolute progress over the maximum. setProgress clamps the value and
 * derives the direction from its sign and the rightIncreasing flag. onDraw uses that stored
 * direction to pick the side, and the listener fires only when the direction changes.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress bar of a panorama sweep. It fills from the middle towards the side the sweep goes, and
 * tells its listener when that side is known or changes.
 */
public class PanoProgressBar extends View {
    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;

    /**
     * Told when the sweep direction is known or changes.
     */
    public interface OnDirectionChangeListener {
        void onDirectionChanged(int direction);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnDirectionChangeListener listener;
    private int maxProgress = 100;
    private int progress;
    private boolean rightIncreasing = true;
    private int direction = DIRECTION_NONE;

    public PanoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDirectionChangeListener(OnDirectionChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxProgress(int max) {
        // At least 1, so onDraw never divides by zero.
        maxProgress = Math.max(1, max);
        invalidate();
    }

    /**
     * true: a growing progress runs to the right.
     */
    public void setRightIncreasing(boolean rightIncreasing) {
        this.rightIncreasing = rightIncreasing;
        invalidate();
    }

    /**
     * progress: signed, in the units of the maximum.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(-maxProgress, Math.min(maxProgress, progress));
        // Zero means no direction; otherwise the sign is compared with rightIncreasing, so -30
        // with rightIncreasing false gives DIRECTION_RIGHT.
        int now = progress == 0 ? DIRECTION_NONE : (progress > 0) == rightIncreasing ? DIRECTION_RIGHT : DIRECTION_LEFT;
        // Repeated calls in the same direction do not notify the listener again.
        if (now != direction) {
            direction = now;
            if (listener != null) {
                listener.onDirectionChanged(direction);
            }
        }
        invalidate();
    }

    public void reset() {
        progress = 0;
        // Direction is cleared without calling the listener, so the next non-zero setProgress
        // reports a change.
        direction = DIRECTION_NONE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        paint.setColor(0x66FFFFFF);
        canvas.drawRect(0, 0, w, h, paint);
        float half = w / 2;
        // With width 200, maximum 100 and progress 50: half is 100, length is 50, and a right bar
        // spans 100 to 150.
        float length = half * Math.abs(progress) / maxProgress;
        paint.setColor(Color.WHITE);
        if (direction == DIRECTION_RIGHT) {
            canvas.drawRect(half, 0, half + length, h, paint);
        } else if (direction == DIRECTION_LEFT) {
            canvas.drawRect(half - length, 0, half, h, paint);
        }
    }
}
