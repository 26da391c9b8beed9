/*
 * Shared base for the ruler-style pickers. It holds the paint, tick sizes, side padding, indicator
 * position selectX, tick spacing and the listener. It sets up a GestureDetector that sends
 * gestures back to itself and a 100 ms animator that moves selectX and redraws. Subclasses draw
 * the ruler, handle scrolls and releases, and report tick indexes through SelectListener.
 * dispatchTouchEvent grows the ticks on press and shrinks them on release before the subclass sees
 * the event.
 */
package com.prisario.cameratab.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import camera.pro.video.beauty.camera.R;

import com.lb.library.DensityUtil;

public abstract class ProSeekBar extends View implements GestureDetector.OnGestureListener {
    /**
     * Fraction of the height used to place the tick row and the subclass icons.
     */
    protected final float center_offset = 0.64f;
    protected Paint paint;
    protected int scaleWidth, selectScaleWidth, scaleHeight;
    /**
     * Resting tick height; scaleHeight is the animated copy that onDraw uses.
     */
    private int SCALE_HEIGHT;
    protected int hPadding;
    protected SelectListener selectListener;
    /**
     * Indicator x position in pixels. It is written by subclass touch handlers and by
     * valueAnimator.
     */
    protected float selectX;
    /**
     * Pixel gap between neighbouring ticks, computed by the subclasses in onSizeChanged.
     */
    protected float scaleSpace;
    protected GestureDetector gestureDetector;
    protected ValueAnimator valueAnimator, shrinkAnimator, magnifyAnimator;
    protected int themeColor;

    public ProSeekBar(Context context) {
        super(context);
    }

    public ProSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Before API 28, hardware acceleration does not draw shadow layers on shapes, so the
        // software layer keeps the tick shadows visible.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        gestureDetector = new GestureDetector(context, this);
        scaleHeight = SCALE_HEIGHT = DensityUtil.dp2px(context, 8);
        hPadding = DensityUtil.dp2px(context, 24);
        scaleWidth = DensityUtil.dp2px(context, 1.5f);
        selectScaleWidth = DensityUtil.dp2px(context, 3);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Faint shadow behind the white ticks and text so they stay readable on bright
        // backgrounds.
        paint.setShadowLayer(1, 0, 0, 0x66000000);
        paint.setStrokeWidth(scaleWidth);
        paint.setTextSize(DensityUtil.sp2px(context, 12));
        valueAnimator = ValueAnimator.ofFloat();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animation frame moves the indicator and redraws. onDraw in the subclasses
                // turns the new position into an index.
                selectX = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimator.setDuration(100);
        magnifyAnimator = ValueAnimator.ofFloat(1f, 1.3f);
        magnifyAnimator.setDuration(200);
        magnifyAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        magnifyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Tick height grows to 1.3 times its resting height. With a base of 24 px, 24 *
                // 1.3 = 31.2, which truncates to 31.
                scaleHeight = (int) (SCALE_HEIGHT * value);
                invalidate();
            }
        });

        shrinkAnimator = ValueAnimator.ofFloat(1.3f, 1);
        shrinkAnimator.setDuration(200);
        magnifyAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        shrinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                scaleHeight = (int) (SCALE_HEIGHT * value);
                invalidate();
            }
        });

        // Colour of the indicator line in every subclass.
        themeColor = context.getResources().getColor(R.color.cameracolorPrimary);
    }

    public ProSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Subclasses get events whatever this returns, because their onTouchEvent returns true
        // itself.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning false makes a release count as unhandled, so the subclass snaps the indicator
        // to the nearest tick.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are not handled, so a fast release also ends in a snap.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before onTouchEvent, so the press animation plays even when the gesture is consumed
        // elsewhere.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Cancelling both animators first stops two animators from writing scaleHeight at
            // once.
            if (magnifyAnimator.isRunning()) {
                magnifyAnimator.cancel();
            }
            if (shrinkAnimator.isRunning()) {
                shrinkAnimator.cancel();
            }
            magnifyAnimator.start();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (magnifyAnimator.isRunning()) {
                magnifyAnimator.cancel();
            }
            if (shrinkAnimator.isRunning()) {
                shrinkAnimator.cancel();
            }
            // Shrinks from 1.3 back to the resting height after every release.
            shrinkAnimator.start();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Receives a tick index; the AUTO-mode subclasses also send -1.
     */
    public interface SelectListener {
        public void onItemSelected(int position);
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
