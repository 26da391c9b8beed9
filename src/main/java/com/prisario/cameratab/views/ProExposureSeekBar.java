/*
 * Draws a horizontal ruler with one tick per value from setData, spaced evenly between the side
 * paddings, and lets the user pick a tick. Dragging sets the indicator position selectX through
 * onScroll. A release that the gesture detector leaves unhandled animates selectX onto the nearest
 * tick. Each onDraw turns selectX back into a tick index and reports it to the listener when it
 * changes. setData must run before the first draw, because onDraw reads the entries, and the
 * spacing uses the tick count as it was at the last size change.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lb.library.DensityUtil;

import java.util.ArrayList;

public class ProExposureSeekBar extends ProSeekBar {
    /**
     * Tick count. setData replaces it with the list size, and onSizeChanged divides the drawable
     * width by lines - 1.
     */
    private int lines = 40;
    private int textHeight;
    /**
     * Last index passed to the listener, kept so that the same index is not reported on every
     * redraw.
     */
    private int value;
    private ArrayList<Float> data;

    public ProExposureSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textHeight = DensityUtil.dp2px(context, 8);
        // Overrides the base side padding, so the first and last ticks sit this far in from the
        // view edges.
        hPadding = DensityUtil.dp2px(context, 28);
    }

    public void setData(ArrayList<Float> data) {
        this.data = data;
        lines = data.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.WHITE);
        // Tick row top: a fixed fraction of the height left over after the tick height, so it
        // shifts slightly while the magnify and shrink animators change scaleHeight.
        float center_y = (getHeight() - scaleHeight) * center_offset;
        float left = hPadding;
        // The last entry serves as the range end when choosing which whole-number ticks get
        // labels.
        float stopIndex = data.get(data.size() - 1);
        for (int index = 0; index < lines; index++) {
            float startTemp = data.get(index);
            // Whole-number entries get the thick stroke; fractional entries get the thin one.
            if (startTemp % 1 == 0) {
                paint.setStrokeWidth(selectScaleWidth);
                // A whole value is labelled when it is zero, equals the last entry in magnitude,
                // or is half of it. With a last entry of 2, the ticks for 0, ±1 and ±2 are
                // labelled.
                if (startTemp == 0 || stopIndex == 2 * Math.abs(startTemp) || stopIndex == Math.abs(startTemp)) {
                    String text = null;
                    if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                        // In right-to-left layouts a negative value is written with its sign after
                        // it, so -1.0 becomes "1.0-".
                        text = startTemp < 0 ? "" + (-startTemp) + "-" : startTemp + "";
                    } else {
                        text = startTemp + "";
                    }
                    float width = paint.measureText(text);
                    // Labels are centred horizontally on their tick and drawn two text heights
                    // above the tick row.
                    canvas.drawText(text, left + scaleSpace * index - width / 2, center_y - textHeight * 2, paint);
                }

            } else {
                paint.setStrokeWidth(scaleWidth);
            }

            // Each tick runs downward from center_y by the current tick height, at x = hPadding +
            // index * scaleSpace.
            canvas.drawLine(left + scaleSpace * index, center_y, left + scaleSpace * index, center_y + scaleHeight, paint);
        }

        paint.setColor(themeColor);
        paint.setStrokeWidth(selectScaleWidth);

        // The indicator reaches above and below the ticks and is drawn last, so it sits on top of
        // them.
        canvas.drawLine(selectX, center_y - scaleHeight * 0.8f, selectX, center_y + scaleHeight * 1.8f, paint);
        // Converts the indicator position to the nearest tick index by adding 0.5 and truncating.
        // With hPadding 84, scaleSpace 20 and selectX 130, (46 / 20) + 0.5 = 2.8, which gives
        // index 2.
        int currentValue = (int) ((selectX - hPadding) / scaleSpace + 0.5);
        if (selectListener != null) {
            // Truncation toward zero maps anything above -1 to 0, so this branch only runs when
            // selectX is at least 1.5 spacings left of the first tick. The middle index is then
            // reported every time, even if unchanged.
            if (currentValue < 0) {
                currentValue = data.size() / 2;

                value = currentValue;
                selectListener.onItemSelected(currentValue);
            } else {
                // Skips the callback when the rounded index has not changed since the last report.
                if (value == currentValue) {
                    return;
                }
                value = currentValue;
                selectListener.onItemSelected(currentValue);
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        selectX = e2.getX();
        // Clamps the finger position to the span between the first and last tick.
        if (selectX < hPadding) {
            selectX = hPadding;
        } else if (selectX > hPadding + scaleSpace * (lines - 1)) {
            selectX = hPadding + scaleSpace * (lines - 1);
        }

        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In the base class onSingleTapUp and onFling return false, so taps and ordinary drag
        // releases reach the snapping branch below.
        boolean result = gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && !result) {
            selectX = event.getX();
            if (selectX < hPadding) {
                selectX = hPadding;
            } else if (selectX > hPadding + scaleSpace * (lines - 1)) {
                selectX = hPadding + scaleSpace * (lines - 1);
            }
            // Linear search over every tick for the one closest to the release point. That tick
            // becomes the animation target.
            float minDistance = Float.MAX_VALUE;
            float minValue = 0;
            for (int index = 0; index < lines; index++) {
                float value = hPadding + scaleSpace * index;
                float distance = Math.abs(selectX - value);
                if (distance < minDistance) {
                    minDistance = distance;
                    minValue = value;
                }
            }
            // valueAnimator updates selectX on each frame, and onDraw then reports the snapped
            // index.
            valueAnimator.setFloatValues(selectX, minValue);
            valueAnimator.start();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch stops any snap still in progress, so the finger takes over the indicator
            // at once.
            if (valueAnimator.isRunning()) {
                valueAnimator.cancel();
            }
        }
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Spacing spreads lines - 1 gaps across the width minus both paddings. With w 1080,
        // hPadding 84 and 41 ticks, (1080 - 168) / 40 = 22.8.
        scaleSpace = (w - hPadding * 2f) / (lines - 1);
        // The indicator starts in the middle of the view, which is the middle tick only when the
        // tick count is odd.
        selectX = w / 2;
    }

    public void reset() {
        // Moves the indicator back to the centre. The listener is told on the next draw if the
        // rounded index differs.
        selectX = getWidth() / 2;
        invalidate();
    }
}
