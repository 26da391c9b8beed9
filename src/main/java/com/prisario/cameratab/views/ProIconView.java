/*
 * Draws a filled circle in R.color.bottom_background_color behind the rotating image, centred in
 * the view. Its diameter is the smaller of the view's width, height and a 34 dp cap. The size is
 * set in onSizeChanged, so no circle appears before the first layout.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.views.rotate.RotateImageView;
import com.lb.library.DensityUtil;

public class ProIconView extends RotateImageView {
    private Paint paint;
    private int minSize;

    public ProIconView(Context context) {
        super(context);
        initPaint();
    }

    public ProIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * Both constructors call this so that paint is never null when onDraw runs.
     */
    public void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.bottom_background_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is drawn before the image, so the image sits on top of it.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, minSize / 2, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Caps the circle so that it stays small in large views and fits in narrow ones.
        minSize = Math.min(Math.min(w, h), DensityUtil.dp2px(getContext(), 34));
    }
}
