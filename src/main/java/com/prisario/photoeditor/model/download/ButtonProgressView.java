/*
 * Draws a rounded download button whose label and fill follow a state number. setProgress clamps
 * the progress and switches to the downloading state, and setState picks the label. onDraw paints
 * a background pill, then for state 1 a second pill clipped to the progress width, and finally the
 * text on top.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import camera.pro.video.beauty.camera.R;

/**
 * Download button of a resource group. States: 0 "download", 1 downloading (filled to the
 * progress, with the percentage), 2 downloaded ("use").
 */
public class ButtonProgressView extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int state;
    private float progress;

    public ButtonProgressView(Context context) {
        this(context, null);
    }

    public ButtonProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setState(0);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        if (state == 1) {
            setText(Math.round(progress) + "%");
        } else {
            setText(state == 2 ? R.string.download_use : R.string.download_button);
        }
        invalidate();
    }

    /** Shows the button downloading at progress (0..100). */
    public void setProgress(float progress) {
        // The value is clamped before setState reads it, so 130 shows "100%" and -5 shows "0%".
        // Math.round turns 42.6 into "43%".
        this.progress = Math.max(0, Math.min(100, progress));
        setState(1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Using half the height as the corner radius makes both ends fully round.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(state == 2 ? 0xFF4A4A4A : 0x66008DFE);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (state == 1) {
            paint.setColor(0xFF008DFE);
            canvas.save();
            // The full-size round rect is clipped instead of drawing a narrower one, which keeps
            // the curve at the left end. At progress 25 on a 200-pixel button the fill covers x
            // 0..50.
            canvas.clipRect(0, 0, getWidth() * progress / 100, getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.restore();
        }
        // Called last so the label is drawn over both fills.
        super.onDraw(canvas);
    }
}
