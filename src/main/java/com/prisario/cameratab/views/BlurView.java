/*
 * Draws and edits the sharp circle of a background blur, keeping its centre and radius in pixels
 * and reporting each change to one listener. Touches go first to a pinch detector, then to a
 * gesture detector: a one-finger drag moves the centre, a pinch scales the radius and a tap goes
 * to the listener. Every change shows the ring and restarts a 1.5 second timer that hides it
 * again. A size change puts the circle back in the middle with the default radius, without telling
 * the listener.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.lb.library.DensityUtil;

/**
 * Control layer of the background blur over the preview: the sharp circle is drawn as a ring
 * while it is being changed. Dragging moves its centre, pinching changes its radius, and a single
 * tap is handed to the listener (which focuses there and may move the centre with
 * setCenterPosition).
 */
public class BlurView extends View {
    /**
     * Initial radius as a fraction of the shorter side, the same default the camera view starts
     * with.
     */
    private static final float DEFAULT_RADIUS = 0.32f;
    private static final long RING_SHOWN_MS = 1500;

    public interface OnBlurChangedListener {
        /**
         * The centre as fractions (0..1) of the view's width and height.
         */
        void onCenterChanged(float x, float y);

        /**
         * While true, touches are left to the views below.
         */
        boolean interceptTouch();

        void onTap(int x, int y);

        /**
         * The radius in pixels.
         */
        void onRadiusChanged(int radius);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final int minRadius;
    private OnBlurChangedListener listener;
    private float centerX, centerY, radius;
    private boolean ringShown;
    /**
     * Posted by showRing and removed at each new change, so the ring goes 1.5 s after the last
     * change rather than the first.
     */
    private final Runnable hideRing = new Runnable() {
        @Override
        public void run() {
            ringShown = false;
            invalidate();
        }
    };

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(DensityUtil.dp2px(context, 1.5f));
        // The radius never shrinks below 40 dp.
        minRadius = DensityUtil.dp2px(context, 40);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onTap((int) e.getX(), (int) e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only a one-finger drag outside a pinch moves the centre, so a pinch does not
                // also drag it. distanceX and distanceY are the last position minus the new one,
                // hence the subtraction.
                if (e2.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    moveCenter(centerX - distanceX, centerY - distanceY);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float max = Math.max(getWidth(), getHeight());
                // The radius stays between minRadius and the longer side. For example, 300 px
                // scaled by 1.2 gives 360, and on a 1080 x 1920 view it can reach 1920 at most.
                radius = Math.max(minRadius, Math.min(max, radius * detector.getScaleFactor()));
                showRing();
                if (listener != null) {
                    listener.onRadiusChanged((int) radius);
                }
                return true;
            }
        });
    }

    public void setOnBlurChangedListener(OnBlurChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the centre to the pixel position x, y of this view.
     */
    public void setCenterPosition(int x, int y) {
        moveCenter(x, y);
    }

    /**
     * Centre back in the middle and the default radius.
     */
    public void reset() {
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        // A 1080 x 1920 view gives 0.32 * 1080 = 345.6 px.
        radius = DEFAULT_RADIUS * Math.min(getWidth(), getHeight());
        invalidate();
    }

    private void moveCenter(float x, float y) {
        // The centre is clamped to the view's bounds, so a drag past an edge stops there.
        centerX = Math.max(0, Math.min(getWidth(), x));
        centerY = Math.max(0, Math.min(getHeight(), y));
        showRing();
        // The size check avoids dividing by zero before layout. A centre at 540 on a 1080 px wide
        // view is reported as 0.5.
        if (listener != null && getWidth() > 0 && getHeight() > 0) {
            listener.onCenterChanged(centerX / getWidth(), centerY / getHeight());
        }
    }

    private void showRing() {
        ringShown = true;
        removeCallbacks(hideRing);
        postDelayed(hideRing, RING_SHOWN_MS);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // reset reads the new size, so the circle is re-centred at every size change.
        reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the whole touch stream to the views below.
        if (listener != null && listener.interceptTouch()) {
            return false;
        }
        // The scale detector is fed first so its in-progress flag is current when onScroll checks
        // it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn once the ring has been hidden.
        if (ringShown) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
