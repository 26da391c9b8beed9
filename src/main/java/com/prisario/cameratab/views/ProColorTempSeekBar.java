/*
 * Lays out a back-arrow area at the left padding, then 51 ticks starting at left(), with a major
 * tick every fifth and a theme-coloured marker at selectX. Drags move the marker, a release off
 * the arrow snaps it to the nearest tick, and a tap on the arrow goes to the OnBackListener
 * instead. onDraw compares the index under the marker with value, so the SelectListener hears each
 * change once.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lb.library.DensityUtil;

/**
 * Manual colour temperature ruler of 51 ticks with a back arrow to its left. A tap on the arrow
 * calls the OnBackListener; the SelectListener gets the tick index whenever it changes. It starts
 * in the middle (tick 25).
 */
public class ProColorTempSeekBar extends ProSeekBar {
    private static final int LINES = 51;

    public interface OnBackListener {
        void onBack();
    }

    private final int iconSize;
    private final int iconMargin;
    private final RectF iconRect = new RectF();
    private OnBackListener onBackListener;
    /**
     * Starts at 25; onSizeChanged places the marker on this tick, so the first draw reports
     * nothing.
     */
    private int value = LINES / 2;

    public ProColorTempSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        iconSize = DensityUtil.dp2px(context, 26);
        iconMargin = DensityUtil.dp2px(context, 16);
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    /**
     * The tick the marker stands on, 0..50.
     */
    public int getValue() {
        return value;
    }

    private float left() {
        // The x of tick 0: the padding, then the icon, then the gap after it.
        return hPadding + iconSize + iconMargin;
    }

    private int indexAt(float x) {
        return (int) ((x - left()) / scaleSpace + 0.5f);
    }

    private float clamp(float x) {
        return Math.max(left(), Math.min(left() + scaleSpace * (LINES - 1), x));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.WHITE);
        // The back arrow: a chevron pointing left.
        paint.setStrokeWidth(selectScaleWidth);
        paint.setStyle(Paint.Style.STROKE);
        float cy = iconRect.centerY();
        // The chevron's tip sits at 30% of the icon width on its vertical centre, and its arms
        // reach 65% across, 20% in from the top and bottom.
        canvas.drawLine(iconRect.left + iconSize * 0.3f, cy, iconRect.left + iconSize * 0.65f, iconRect.top + iconSize * 0.2f, paint);
        canvas.drawLine(iconRect.left + iconSize * 0.3f, cy, iconRect.left + iconSize * 0.65f, iconRect.bottom - iconSize * 0.2f, paint);
        // Restores FILL on the shared paint after the arrow.
        paint.setStyle(Paint.Style.FILL);
        float centerY = (getHeight() - scaleHeight) * center_offset;
        for (int index = 0; index < LINES; index++) {
            float x = left() + scaleSpace * index;
            // Ticks 0, 5, 10 and so on up to 50 are drawn wider.
            paint.setStrokeWidth(index % 5 == 0 ? selectScaleWidth : scaleWidth);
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

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        selectX = clamp(e2.getX());
        invalidate();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (iconRect.contains(e.getX(), e.getY())) {
            if (onBackListener != null) {
                onBackListener.onBack();
            }
            // Returning true makes gestureDetector report the release as consumed, so onTouchEvent
            // does not move or snap the marker for an arrow tap.
            return true;
        }
        // A tap elsewhere returns false, so onTouchEvent moves the marker to it and snaps.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && !result) {
            // Snaps the marker to the nearest tick.
            selectX = clamp(event.getX());
            valueAnimator.setFloatValues(selectX, left() + scaleSpace * indexAt(selectX));
            valueAnimator.start();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The arrow area is a square of iconSize centred vertically on h * center_offset.
        iconRect.set(hPadding, h * center_offset - iconSize / 2f, hPadding + iconSize, h * center_offset + iconSize / 2f);
        // 50 gaps share what is left after the icon, the margin and both paddings; say w 1080,
        // hPadding 80, icon 78 and margin 48 give 794 / 50 = 15.88.
        scaleSpace = (w - iconSize - iconMargin - hPadding * 2f) / (LINES - 1);
        // Unlike the focus ruler, the marker goes back onto the current value, so a resize keeps
        // the chosen tick.
        selectX = left() + scaleSpace * value;
    }

    /**
     * Back to the middle tick, without telling the SelectListener.
     */
    public void reset() {
        // value is set together with the marker, so the next draw finds no change to report.
        value = LINES / 2;
        selectX = left() + scaleSpace * value;
        invalidate();
    }
}
