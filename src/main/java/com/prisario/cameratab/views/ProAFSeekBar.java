/*
 * Draws 51 evenly spaced ticks between the horizontal paddings and a theme-coloured marker at
 * selectX. Drags move the marker, and a release snaps it to the nearest tick through the inherited
 * animator. The tick index is worked out during onDraw and compared with value, so the
 * SelectListener hears each change once, whatever moved the marker.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lb.library.DensityUtil;

/**
 * Manual focus ruler of 51 ticks. Tick 0 is AUTO (auto focus); tick i stands for i / 50, with a
 * label on every tenth tick. The listener gets the tick index whenever it changes.
 */
public class ProAFSeekBar extends ProSeekBar {
    private static final int LINES = 51;
    private final int textHeight;
    private int value;

    public ProAFSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textHeight = DensityUtil.dp2px(context, 8);
        hPadding = DensityUtil.dp2px(context, 28);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.WHITE);
        // Ticks start at the fraction center_offset of the height left after the tick length; the
        // marker reaches 0.8 tick lengths above and below them.
        float centerY = (getHeight() - scaleHeight) * center_offset;
        for (int index = 0; index < LINES; index++) {
            float x = hPadding + scaleSpace * index;
            if (index % 10 == 0) {
                paint.setStrokeWidth(selectScaleWidth);
                // Labels run AUTO, 0.2, 0.4, 0.6, 0.8, 1.0, each centred on its tick two text
                // heights above it.
                String text = index == 0 ? "AUTO" : String.valueOf(index / 50f);
                canvas.drawText(text, x - paint.measureText(text) / 2, centerY - textHeight * 2, paint);
            } else {
                paint.setStrokeWidth(scaleWidth);
            }
            canvas.drawLine(x, centerY, x, centerY + scaleHeight, paint);
        }
        paint.setColor(themeColor);
        paint.setStrokeWidth(selectScaleWidth);
        canvas.drawLine(selectX, centerY - scaleHeight * 0.8f, selectX, centerY + scaleHeight * 1.8f, paint);
        int current = indexAt(selectX);
        if (selectListener != null && current != value) {
            value = current;
            selectListener.onItemSelected(current);
        }
    }

    private int indexAt(float x) {
        // Rounds to the nearest tick: with hPadding 80 and spacing 10, x 103 gives 2.3 + 0.5,
        // which truncates to 2.
        return (int) ((x - hPadding) / scaleSpace + 0.5f);
    }

    private float clamp(float x) {
        return Math.max(hPadding, Math.min(hPadding + scaleSpace * (LINES - 1), x));
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        selectX = clamp(e2.getX());
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = gestureDetector.onTouchEvent(event);
        // A release the detector did not consume moves the marker to the touch point and animates
        // it to the nearest tick.
        if (event.getAction() == MotionEvent.ACTION_UP && !result) {
            // Snaps the marker to the nearest tick.
            selectX = clamp(event.getX());
            valueAnimator.setFloatValues(selectX, hPadding + scaleSpace * indexAt(selectX));
            valueAnimator.start();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        // Always true, so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 50 gaps share the width left after both paddings: w 1080 with hPadding 80 gives 920 / 50
        // = 18.4.
        scaleSpace = (w - hPadding * 2f) / (LINES - 1);
        // The marker returns to AUTO; if value held another tick, the next draw reports 0.
        selectX = hPadding;
    }

    /**
     * Back to AUTO, without telling the SelectListener.
     */
    public void reset() {
        // Setting value to 0 along with the marker means the next draw sees no change.
        value = 0;
        selectX = hPadding;
        invalidate();
    }
}
