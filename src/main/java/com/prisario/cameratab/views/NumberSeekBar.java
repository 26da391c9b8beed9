/*
 * Draws the current progress number centred over the thumb, just above it, after the normal seek
 * bar drawing. A float scale multiplies the base text size on each draw. Only one animator runs at
 * a time, and it moves that scale between 1 and 1.5, redrawing on every step.
 */
package com.prisario.cameratab.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.lb.library.DensityUtil;

/**
 * A SeekBar that writes its progress above the thumb. While the user drags, animStart(true)
 * enlarges the number and animStart(false) shrinks it back. The number is drawn above the bar's
 * own bounds, so its parents should not clip children.
 */
public class NumberSeekBar extends AppCompatSeekBar {
    private static final float LARGE_SCALE = 1.5f;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Base size of 12sp in pixels; onDraw applies the scale to it each time rather than keeping a
     * scaled size.
     */
    private final float textSize;
    private final int gap;
    private float scale = 1f;
    private ValueAnimator animator;

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = DensityUtil.sp2px(context, 12);
        gap = DensityUtil.dp2px(context, 4);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * true enlarges the number (drag started), false shrinks it back (drag ended).
     */
    public void animStart(boolean start) {
        // A running animation is cancelled so two animators never fight over scale.
        if (animator != null) {
            animator.cancel();
        }
        // Starts from wherever scale is now, so reversing mid-way is smooth: a release at scale
        // 1.2 animates from 1.2 to 1 in 150 ms.
        animator = ValueAnimator.ofFloat(scale, start ? LARGE_SCALE : 1f);
        animator.setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable thumb = getThumb();
        // Without a thumb an empty rect is used, so the number sits at the left padding minus the
        // thumb offset.
        Rect bounds = thumb != null ? thumb.getBounds() : new Rect();
        // The thumb is drawn translated by the left padding minus the thumb offset.
        float x = getPaddingLeft() - getThumbOffset() + bounds.exactCenterX();
        // The text baseline sits gap (4dp) above the thumb's top edge; at scale 1.5 the 12sp text
        // is drawn at 18sp.
        float y = getPaddingTop() + bounds.top - gap;
        textPaint.setTextSize(textSize * scale);
        canvas.drawText(String.valueOf(getProgress()), x, y, textPaint);
    }
}
