/*
 * Draws a tick ruler of labelled choices from setData, with a toggle icon on the left that
 * switches between AUTO and manual selection. In AUTO the indicator is hidden and the listener
 * gets -1 once. Dragging or releasing on the ruler switches to manual, moves selectX, and snaps it
 * to the nearest tick. onDraw then reports the rounded tick index whenever it changes. A tap
 * inside the icon's region returns to AUTO. The icon bounds, tap region and tick spacing are all
 * set in onSizeChanged, so setData should come before layout.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.ContextCompat;

import camera.pro.video.beauty.camera.R;

import com.lb.library.DensityUtil;

import java.util.ArrayList;

public class ProExposureTimeSeekBar extends ProSeekBar {
    /**
     * Label interval: labels go on the first and last tick and on every multiple of this value.
     */
    private int maxStep;
    private int lines = 40;
    private int textHeight;
    private int drawableSize;
    private int drawableMargin;
    private int value;
    private Drawable drawable;
    /**
     * Hit area for the icon, built from the same rectangle as the icon bounds.
     */
    private Region region;
    private ArrayList<String> data;
    /**
     * True while the value is chosen automatically. The ruler then shows no indicator and reports
     * -1.
     */
    private boolean isAUTO;

    public ProExposureTimeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textHeight = DensityUtil.dp2px(context, 8);
        drawableSize = DensityUtil.dp2px(context, 26);
        drawableMargin = DensityUtil.dp2px(context, 16);
        // At construction there are no bounds yet, so the icon only gets a size once onSizeChanged
        // runs.
        setAUTO(true);
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
        lines = data.size();
        // Splits the range into about three labelled parts. For 13 entries maxStep is ceil(12 / 3)
        // = 4, giving labels at 0, 4, 8 and 12. For 11 entries it is 4, giving 0, 4, 8 and 10.
        maxStep = (int) Math.ceil((lines - 1) / 3f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.WHITE);
        // Draws the icon first, using the bounds set in onSizeChanged or carried over by setAUTO.
        drawable.draw(canvas);
        // Ticks start to the right of the icon and its margin rather than at the plain side
        // padding.
        float left = hPadding + drawableSize + drawableMargin;
        float center_y = (getHeight() - scaleHeight) * center_offset;
        for (int index = 0; index < lines; index++) {
            if (index == 0 || index == lines - 1 || index % maxStep == 0) {
                paint.setStrokeWidth(selectScaleWidth);
                String text = data.get(index);
                float width = paint.measureText(text);
                canvas.drawText(text, left + scaleSpace * index - width / 2, center_y - textHeight * 2, paint);
            } else {
                paint.setStrokeWidth(scaleWidth);
            }

            canvas.drawLine(left + scaleSpace * index, center_y, left + scaleSpace * index, center_y + scaleHeight, paint);
        }
        // Manual mode draws the indicator and reports the rounded tick index. Rounding uses the
        // shifted left edge instead of hPadding.
        if (!isAUTO) {
            paint.setColor(themeColor);
            paint.setStrokeWidth(selectScaleWidth);

            canvas.drawLine(selectX, center_y - scaleHeight * 0.8f, selectX, center_y + scaleHeight * 1.8f, paint);
            int currentValue = (int) ((selectX - left) / scaleSpace + 0.5);
            if (selectListener != null && value != currentValue) {
                value = currentValue;
                selectListener.onItemSelected(currentValue);
            }
        } else if (selectListener != null && value != -1) {
            value = -1;
            selectListener.onItemSelected(value);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        selectX = e2.getX();
        // Every position check in this class uses this shifted left edge, so it must match the
        // calculation in onDraw.
        float left = hPadding + drawableSize + drawableMargin;
        if (selectX < left) {
            selectX = left;
        } else if (selectX > left + scaleSpace * (lines - 1)) {
            selectX = left + scaleSpace * (lines - 1);
        }
        // setAUTO only swaps the icon and flag; the invalidate call that follows redraws them.
        setAUTO(false);
        invalidate();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        // A tap inside the icon returns true. onTouchEvent then skips the snapping branch, so the
        // indicator stays where it was while AUTO hides it.
        if (region.contains(x, y)) {
            setAUTO(true);
            invalidate();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = gestureDetector.onTouchEvent(event);
        // Any release the detector did not handle, including a tap on the ruler, selects a value
        // manually.
        if (event.getAction() == MotionEvent.ACTION_UP && !result) {
            selectX = event.getX();
            float left = hPadding + drawableSize + drawableMargin;
            if (selectX < left) {
                selectX = left;
            } else if (selectX > left + scaleSpace * (lines - 1)) {
                selectX = left + scaleSpace * (lines - 1);
            }
            setAUTO(false);
            float minDistance = Float.MAX_VALUE;
            float minValue = 0;
            for (int index = 0; index < lines; index++) {
                float value = left + scaleSpace * index;
                float distance = Math.abs(selectX - value);
                if (distance < minDistance) {
                    minDistance = distance;
                    minValue = value;
                }
            }
            // Animates from the release point to the closest tick, leaving onDraw to report the
            // final index.
            valueAnimator.setFloatValues(selectX, minValue);
            valueAnimator.start();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (valueAnimator.isRunning()) {
                valueAnimator.cancel();
            }
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The icon square starts at hPadding and is centred vertically on h * center_offset. With
        // h 200 and drawableSize 78, it spans 128 - 39 = 89 to 167.
        Rect rect = new Rect(hPadding, (int) (h * center_offset - drawableSize / 2), hPadding + drawableSize, (int) (h * center_offset + drawableSize / 2));
        region = new Region(rect);
        drawable.setBounds(rect);
        // Gaps are spread over the width left after both paddings, the icon and its margin.
        scaleSpace = (w - drawableSize - drawableMargin - hPadding * 2f) / (lines - 1);
    }

    /**
     * Returns to AUTO and recomputes the spacing only when laid out, since getWidth() is 0 before
     * layout.
     */
    public void reset() {
        setAUTO(true);
        if (getWidth() > 0) {
            scaleSpace = (getWidth() - drawableSize - drawableMargin - hPadding * 2f) / (lines - 1);
        }
        invalidate();
    }

    /**
     * Loads the icon that matches the mode and gives it the old icon's bounds, so switching after
     * layout keeps its position. The caller must invalidate to show the change.
     */
    public void setAUTO(boolean isAUTO) {
        this.isAUTO = isAUTO;
        Drawable old = drawable;
        Rect rect = old != null ? old.getBounds() : null;
        drawable = ContextCompat.getDrawable(getContext(), isAUTO ? R.drawable.vector_awb_auto_selected : R.drawable.vector_awb_auto);
        if (rect != null) {
            drawable.setBounds(rect);
        }
    }
}
