/*
 * Draws a horizontal picker with an optional centred title, a row of string labels and a strip of
 * tick marks. All of them are shifted by one pixel offset, mPointX, which decides the entry under
 * the horizontal centre. showValue loads the entries, and dragging changes mPointX directly.
 * Releasing or tapping hands off to animations that settle on a whole entry. Snapping goes through
 * startAnim, which picks an index, and moveToX, which animates there with ScrolleAnim and reports
 * the chosen string to the ValueSelectListener; canvasText clamps mPointX to the first and last
 * entry on every draw.
 */
package com.prisario.cameratab.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.OverScroller;

import androidx.annotation.NonNull;

import com.lb.library.DensityUtil;
import com.lb.library.SimpleAnimatorListener;
import camera.pro.video.beauty.camera.R;

import java.util.ArrayList;
import java.util.List;

public class SelectView extends View {
    private String title;
    private Paint mPaintText;
    private float mTextSize = 0;
    /**
     * Scroll offset in pixels. Entry i (1-based) is drawn at width/2 - (mMiddleValue - i) * mUnit
     * + mPointX, so it is centred when mPointX equals (mMiddleValue - i) * mUnit. With five
     * entries and mUnit 50, offset 0 centres entry 3.
     */
    private float mPointX = 0;
    private float mPointXoff = 0;
    private final int mPadding = DensityUtil.dp2px(getContext(), 1);
    private final Rect titleRect = new Rect();
    /**
     * Horizontal distance in pixels between neighbouring entries, and the step that offsets are
     * rounded to when snapping.
     */
    private float mUnit = 50;
    /**
     * mMaxValue, mMinValue and mMiddleValue are 1-based entry numbers; showValue resets them to
     * the list size, 1 and (size + 1) / 2.
     */
    private int mMaxValue = 200;
    private int mMinValue = 150;
    private int mMiddleValue = (mMaxValue + mMinValue) / 2;
    /**
     * A label is drawn only for entries whose 1-based number is a multiple of this. It also sets
     * how many neighbours of the centre share the selected colour.
     */
    private int mUnitLongLine = 5;
    private int textColor = Color.GRAY;
    private int textSelectColor = Color.GRAY;
    /**
     * Horizontal centre of the view, set in onMeasure. rightStartTextPosition lies (mMaxValue - 1)
     * * mUnit to its left, and the gap between them sizes the tick strip.
     */
    private int leftStartTextPosition;
    private int rightStartTextPosition;
    /**
     * Drives tap-to-centre moves. When it ends or is cancelled, it snaps to the nearest entry
     * through startAnim.
     */
    private final ValueAnimator valueAnimator = new ValueAnimator();
    /**
     * Pixel gap between tick marks. Ticks within centerRadius of the centre use the selected
     * colour.
     */
    public int scaleSpace = DensityUtil.dp2px(getContext(), 4);
    public int centerRadius = DensityUtil.dp2px(getContext(), 8);
    private final List<String> listValue = new ArrayList<>();
    private ValueSelectListener mOnSelect = null;
    private VelocityTracker velocityTracker;
    private float actionDownX;
    private float actionDownY;
    private float mLastX;
    private final OverScroller scroller;
    private Paint mLinePaint;
    private ScrolleAnim mScrolleAnim;
    /**
     * 0-based position in listValue of the entry last reported or set; setCurrentIndex measures
     * its move from here.
     */
    private int mCurrentIndex;

    public interface ValueSelectListener {
        void onValueSelected(String value);
    }

    /**
     * Animation used only as a timer. Instead of transforming the view, it writes an interpolated
     * mPointX on each frame, eased by the animation's interpolator, and redraws.
     */
    private class ScrolleAnim extends Animation {
        float fromX;
        float desX;

        public ScrolleAnim(float desX, float fromX) {
            this.fromX = fromX;
            this.desX = desX;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            super.applyTransformation(interpolatedTime, transformation);

            mPointX = fromX + (desX - fromX) * interpolatedTime;
            invalidate();
        }
    }

    public SelectView(Context context) {
        this(context, null);
    }

    public SelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The numeric indices are positions in R.styleable.SelectView, so reordering that
        // array changes which attribute each read returns.
        final TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.SelectView);
        if (arr != null) {
            title = arr.getString(3);
            mTextSize = arr.getDimension(2, DensityUtil.sp2px(getContext(), 12));
            textColor = arr.getColor(0, Color.GRAY);
            mUnit = arr.getDimension(5, 50);
            mUnitLongLine = arr.getInteger(4, 5);
            textSelectColor = arr.getColor(1, Color.GRAY);
            arr.recycle();
        }
        initPaint();
    }

    private void initPaint() {
        mPaintText = new Paint();
        mPaintText.setAntiAlias(true);
        mPaintText.setColor(textColor);
        mPaintText.setTextSize(mTextSize);
        mPaintText.setStyle(Paint.Style.FILL);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1.5f));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);

        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                mPointX = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // startAnim runs on both end and cancel, so an interrupted tap animation still settles on
        // a whole entry.
        valueAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                startAnim();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(title)) {
            float titleLength = mPaintText.measureText(title);
            mPaintText.getTextBounds(title, 0, title.length(), titleRect);
            // The title is centred horizontally; its baseline sits a twelfth of the height
            // (integer division) plus the text height below the top.
            canvas.drawText(title, (getWidth() - titleLength) / 2f, getHeight() / 12 + titleRect.height(), mPaintText);
        }
        canvasText(canvas);
        canvasLine(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        leftStartTextPosition = getMeasuredWidth() / 2;
        rightStartTextPosition = (int) (leftStartTextPosition - (mMaxValue - 1) * mUnit);
    }

    /**
     * Animates from the current offset to index * mUnit over duration ms, replacing any running
     * ScrolleAnim. The 0-based list position is mMiddleValue - index - 1: with five entries
     * (middle 3), index 0 maps to position 2 and index 2 to position 0. The listener hears the
     * value as the move starts, and mCurrentIndex changes only when a listener is set.
     */
    private void moveToX(int index, int duration) {
        if (mScrolleAnim != null) {
            clearAnimation();
        }
        mScrolleAnim = new ScrolleAnim(index * mUnit, mPointX);
        mScrolleAnim.setDuration(duration);
        startAnimation(mScrolleAnim);
        if (mOnSelect != null) {
            mCurrentIndex = mMiddleValue - index - 1;
            mOnSelect.onValueSelected(listValue.get(mCurrentIndex));
        }
    }

    private void canvasText(Canvas canvas) {
        // Clamp range: the upper bound centres entry 1 and the lower bound centres the last entry.
        // With five entries and mUnit 50 that is 100 down to -100.
        float maxMoveLeft = (mMiddleValue - 1) * mUnit;
        float maxMoveRight = (mMiddleValue - listValue.size()) * mUnit;
        if (mPointX > (mMiddleValue - 1) * mUnit) {
            mPointX = maxMoveLeft;
        } else if (mPointX < maxMoveRight) {
            mPointX = maxMoveRight;
        }

        if (listValue.isEmpty()) {
            return;
        }

        // The offset is rounded to whole entries. A labelled entry is highlighted when its number
        // is within mUnitLongLine / 2 of the centred one; with mUnitLongLine 5, that means a
        // difference of at most 2.
        int currentIndex = (int) Math.rint(mPointX / mUnit);
        float y = getHeight() * 0.4f + (titleRect.height() * 0.8f);
        for (int i = mMinValue; i <= mMaxValue; i++) {
            int del = mMiddleValue - i;
            float scalex = getWidth() / 2 - del * mUnit + mPointX;
            // A label is skipped unless its centre lies inside the view, keeping mPadding from
            // each edge.
            if (scalex > mPadding && scalex < (getWidth() - mPadding)) {
                if (i % mUnitLongLine == 0) {
                    mPaintText.setColor(textColor);
                    if (Math.abs(mMiddleValue - currentIndex - i) < mUnitLongLine / 2 + 1) {
                        mPaintText.setColor(textSelectColor);
                    }
                    // i is 1-based, so the label comes from position i - 1 and is drawn centred on
                    // scalex.
                    String value = listValue.get(i - 1);
                    canvas.drawText(value, scalex - getFontlength(mPaintText, value) / 2, y, mPaintText);
                }
            }
        }
    }

    private void canvasLine(Canvas canvas) {
        // The tick count covers the whole entry span plus one view width, at one tick every
        // scaleSpace pixels.
        int lineNum = (int) (leftStartTextPosition - rightStartTextPosition + getWidth()) / scaleSpace;

        int paddingBottom = getPaddingBottom();
        // The first tick starts half a view width left of where entry 1 is drawn, so the strip
        // moves with the labels. At the upper clamp it starts at x 0.
        float pointLeftX = (mPointX - (mMiddleValue - 1) * mUnit);
        for (int i = 0; i <= lineNum; i++) {
            final int scalex = (int) (scaleSpace * i + pointLeftX);
            // The colour test is in pixels: ticks within centerRadius of the centre line are
            // highlighted, and the rest use a fixed translucent white.
            if (Math.abs(scalex - leftStartTextPosition) <= centerRadius) {
                mLinePaint.setColor(textSelectColor);

            } else {
                mLinePaint.setColor(0xA6FFFFFF);
            }
            // Ticks run from 80% of the height to the bottom, with both ends lifted by the bottom
            // padding.
            canvas.drawLine(scalex, getHeight() * 0.8f - paddingBottom, scalex, getHeight() - paddingBottom, mLinePaint);
        }
    }

    public float getFontlength(Paint paint, String str) {
        return paint.measureText(str);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any snap or scroll in progress, so the finger takes over from
                // the current offset.
                if (mScrolleAnim != null) {
                    clearAnimation();
                }
                scroller.forceFinished(true);
                actionDownX = event.getX();
                actionDownY = event.getY();
                mLastX = x;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging moves the strip by the raw finger delta; clamping happens on the next
                // draw.
                mPointXoff = x - mLastX;
                mPointX += mPointXoff;
                invalidate();
                mLastX = x;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Movement under 20 px on both axes counts as a tap, and the target offset brings
                // the tapped x to the centre. Tapping 100 px right of centre moves the offset by
                // -100, and the animator's end then snaps to an entry.
                if (Math.abs(actionDownX - event.getX()) < 20 && Math.abs((actionDownY - event.getY())) < 20) {
                    startClickAnim(mPointX + (leftStartTextPosition - event.getX()), mPointX);
                } else {
                    countVelocityTracker(event);
                    startAnim();
                }
                return false;
            default:
                mLastX = x;
                return true;
        }
    }

    private void countVelocityTracker(MotionEvent event) {
        // Velocity is measured in pixels per 800 ms and capped at 800.
        velocityTracker.computeCurrentVelocity(800, 800);
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, the offset advances by half the distance still left. Once the
        // offset is back within half the entry span, it snaps through startAnim.
        if (scroller.computeScrollOffset()) {
            float change = scroller.getFinalX() - scroller.getCurrX();

            mPointX += change / 2;
            if (Math.abs(mPointX) < (mMaxValue - mMinValue) * mUnit / 2) {
                startAnim();
            }
        }
        super.computeScroll();
    }

    /**
     * Picks the entry to settle on. More than half the entry span from 0, it jumps to an end:
     * positive goes to entry 1, negative to the last entry. Otherwise it rounds to the nearest
     * entry. With five entries and mUnit 50 the limit is 100, so offset 130 gives index 2 (entry
     * 1) and offset 70 gives index 1 (entry 2).
     */
    private void startAnim() {
        int index;
        if (Math.abs(mPointX) > (mMaxValue - mMinValue) * mUnit / 2) {
            if (mPointX > 0) {
                index = mMiddleValue - mMinValue;
            } else {
                index = mMiddleValue - mMaxValue;
            }
        } else {
            index = (int) Math.rint(mPointX / mUnit);
        }
        moveToX(index, 200);
    }

    public void startClickAnim(float toValue, float fromValue) {
        // A tap during a running tap animation is ignored rather than restarting it.
        if (valueAnimator.isRunning() || valueAnimator.isStarted()) {
            return;
        }
        valueAnimator.setFloatValues(fromValue, toValue);
        valueAnimator.start();
    }

    /**
     * 将字符串数组，及选值监听器传入进来
     */
    public void showValue(List<String> listValue, ValueSelectListener selectListener) {
        // The values are copied into the view's own list, and the 1-based range becomes 1..size
        // with the middle entry centred at offset 0. mCurrentIndex comes from the offset already
        // in place: offset 0 with five entries gives position 2.
        mOnSelect = selectListener;
        this.listValue.clear();
        this.listValue.addAll(listValue);
        this.mMaxValue = this.listValue.size();
        this.mMinValue = 1;
        this.mMiddleValue = (mMaxValue + 1) / 2;
        mCurrentIndex = mMiddleValue - ((int) Math.rint(mPointX / mUnit)) - 1;
    }

    /**
     * Only the direct branch writes mCurrentIndex. The animated branch reaches it through the tap
     * animator's snap into moveToX, which updates it only when a listener is set.
     */
    public void setCurrentIndex(int index, boolean immediately) {
        // The net result is mPointX - (index - mCurrentIndex) * mUnit. Going from mCurrentIndex 2
        // to index 4 with mUnit 50 shifts mPointX by -100, which brings entry 4 to the centre.
        // When immediately is true the move is animated; when it is false mPointX and the index
        // are set directly and the view is redrawn.
        float pos = leftStartTextPosition + (index - mCurrentIndex) * mUnit;
        pos = leftStartTextPosition - pos + mPointX;
        if (immediately) {
            startClickAnim(pos, mPointX);
        } else {
            mPointX = pos;
            mCurrentIndex = index;
            invalidate();
        }
    }
}
