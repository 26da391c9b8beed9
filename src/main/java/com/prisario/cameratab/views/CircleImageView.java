/*
 * Paints a filled disc in a resource colour behind the rotatable image, so the icon always sits on
 * a round backdrop centred in the view.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.views.rotate.RotateImageView;

/**
 * A rotatable image button drawn on a round dark disc that fills the smaller side of the view.
 */
public class CircleImageView extends RotateImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.bottom_background_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw so the image lands on top; a 120 by 80 view gets a disc of
        // radius 40 centred at (60, 40).
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        super.onDraw(canvas);
    }
}
