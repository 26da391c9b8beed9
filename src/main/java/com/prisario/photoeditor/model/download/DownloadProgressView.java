/*
 * Draws a small round download mark sized to the view. onDraw takes a radius from the shorter side
 * minus the stroke width, then draws an arrow, a faint ring, or the ring plus an arc, depending on
 * the state set by the owner. Each setter invalidates, so the next frame shows the change.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download mark of a list item. States: 0 a download arrow, 1 an empty ring (waiting), 2 the ring
 * filled to the progress, 3 nothing (downloaded).
 */
public class DownloadProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int state;
    private float progress;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 2 dp, which is 6 pixels at density 3. It is subtracted from the radius so
        // the ring fits inside the view.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    /** @param progress 0..1 */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        float r = Math.min(w, h) / 2 - paint.getStrokeWidth();
        float cx = w / 2, cy = h / 2;
        if (state == 0) {
            paint.setColor(Color.WHITE);
            // The arrow is a shaft from 0.6 r above the centre to 0.5 r below it, with two head
            // strokes meeting at its tip.
            canvas.drawLine(cx, cy - r * 0.6f, cx, cy + r * 0.5f, paint);
            canvas.drawLine(cx - r * 0.4f, cy + r * 0.1f, cx, cy + r * 0.5f, paint);
            canvas.drawLine(cx + r * 0.4f, cy + r * 0.1f, cx, cy + r * 0.5f, paint);
        } else if (state == 1 || state == 2) {
            paint.setColor(0x66FFFFFF);
            canvas.drawCircle(cx, cy, r, paint);
            if (state == 2) {
                paint.setColor(Color.WHITE);
                oval.set(cx - r, cy - r, cx + r, cy + r);
                // The arc starts at -90 degrees, the top, and sweeps clockwise; progress 0.25
                // sweeps 90 degrees. Out-of-range values are clamped here rather than in
                // setProgress.
                canvas.drawArc(oval, -90, 360 * Math.max(0, Math.min(1, progress)), false, paint);
            }
        }
    }
}
