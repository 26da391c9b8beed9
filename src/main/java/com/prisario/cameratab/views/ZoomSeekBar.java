/*
 * Draws its own track, fill, ticks and thumb, and turns horizontal touches into progress, which is
 * clamped to 0..100 before it is stored. Progress changes reach the ZoomListener only when the
 * value really changes. The hide runnable goes through the overridden setVisibility, so hiding the
 * bar by any path also hides the bound label and reports the change to the visibility listener.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import camera.pro.video.beauty.camera.R;

import com.lb.library.DensityUtil;
import com.prisario.camera.view.visible.OnVisiableChangedListener;
import com.prisario.cameratab.views.rotate.RotateTextView;

/**
 * Horizontal zoom slider with progress 0..100 (1x .. the maximum zoom). It draws a tick for every
 * whole zoom step, can hide itself after a delay, and shows or hides the bound zoom label with
 * itself.
 */
public class ZoomSeekBar extends View {
    private static final int MAX = 100;

    /**
     * Progress changes (fromUser false when set by setProgress), and the start and end of a drag.
     */
    public interface ZoomListener {
        void onZoomProgressChanged(ZoomSeekBar seekBar, int progress, boolean fromUser);

        void onZoomSeekStart(ZoomSeekBar seekBar);

        void onZoomSeekStop(ZoomSeekBar seekBar);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius in pixels; it is also the inset at both ends of the track and the length of
     * each tick.
     */
    private final int thumbRadius;
    private final int themeColor;
    private int progress;
    /**
     * Starts at 1, so no ticks are drawn until setMaxSpaces gives a larger value.
     */
    private float maxZoom = 1f;
    private ZoomListener listener;
    private OnVisiableChangedListener visibleListener;
    private RotateTextView textView;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
        }
    };

    public ZoomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = DensityUtil.dp2px(context, 8);
        paint.setStrokeWidth(DensityUtil.dp2px(context, 2));
        paint.setStrokeCap(Paint.Cap.ROUND);
        themeColor = context.getResources().getColor(R.color.cameracolorPrimary);
    }

    public void setOnSeekBarChangeListener(ZoomListener listener) {
        this.listener = listener;
    }

    public void setOnVisiableChangedListener(OnVisiableChangedListener listener) {
        this.visibleListener = listener;
    }

    /**
     * The label then shows and hides together with this bar.
     */
    public void bindText(RotateTextView textView) {
        this.textView = textView;
        // The label takes the bar's current visibility at once, not only on the bar's next change.
        textView.setVisibility(getVisibility());
    }

    /**
     * Hides the bar after delay ms, replacing any hide already pending.
     */
    public void postCallbacks(long delay) {
        // Removing first keeps only one hide pending, so each call restarts the delay.
        removeCallbacks();
        postDelayed(hideRunnable, delay);
    }

    /**
     * Cancels a pending hide.
     */
    public void removeCallbacks() {
        removeCallbacks(hideRunnable);
    }

    /**
     * The maximum zoom ratio; one tick is drawn for each whole step from 1x up to it.
     */
    public void setMaxSpaces(float maxZoom) {
        this.maxZoom = maxZoom;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int value, boolean fromUser) {
        // Example: setProgress(150) stores 100, and if 100 is already stored, nothing is redrawn
        // or reported.
        value = Math.max(0, Math.min(MAX, value));
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onZoomProgressChanged(this, progress, fromUser);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Read before super changes it, so the listener hears only real changes, while the label
        // is set on every call.
        boolean changed = visibility != getVisibility();
        super.setVisibility(visibility);
        if (textView != null) {
            textView.setVisibility(visibility);
        }
        if (changed && visibleListener != null) {
            visibleListener.onVisibleChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag; returning true below keeps the
                // move and up events coming here.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onZoomSeekStart(this);
                }
                setProgress(progressAt(event.getX()), true);
                break;
            case MotionEvent.ACTION_MOVE:
                setProgress(progressAt(event.getX()), true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onZoomSeekStop(this);
                }
                break;
        }
        return true;
    }

    private int progressAt(float x) {
        float track = getWidth() - 2f * thumbRadius;
        // A bar narrower than two thumb radii keeps its current progress.
        if (track <= 0) {
            return progress;
        }
        // Example: a width of 216 with radius 8 gives a track of 200; a touch at x 108 is 100 into
        // it, which gives 50. Touches left of the track give negative values, which setProgress
        // clamps to 0.
        return Math.round((x - thumbRadius) / track * MAX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = thumbRadius;
        float right = getWidth() - thumbRadius;
        float cy = getHeight() / 2f;
        // The thumb centre moves linearly from left at 0 to right at 100.
        float thumbX = left + (right - left) * progress / MAX;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0x99FFFFFF);
        canvas.drawLine(left, cy, right, cy, paint);
        paint.setColor(themeColor);
        canvas.drawLine(left, cy, thumbX, cy, paint);
        // Ticks at 1x, 2x, ... up to the maximum.
        if (maxZoom > 1f) {
            paint.setColor(Color.WHITE);
            for (int step = 1; step <= (int) maxZoom; step++) {
                // Zoom step s sits at the fraction (s - 1) / (maxZoom - 1) of the track: with
                // maxZoom 4 the ticks fall at 0, 1/3, 2/3 and the end; with 4.5 the last tick, for
                // 4x, falls at 3/3.5.
                float x = left + (right - left) * (step - 1) / (maxZoom - 1f);
                canvas.drawLine(x, cy - thumbRadius / 2f, x, cy + thumbRadius / 2f, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(thumbX, cy, thumbRadius, paint);
    }
}
