/*
 * Custom view that keeps one GradientDrawable and paints it to fill the view. Callers set its
 * corners, type, direction and colours, and each setter redraws.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A swatch showing a gradient, with rounded corners of the given radius.
 */
public class ColorGradientButton extends View {
    private final GradientDrawable drawable = new GradientDrawable();

    public ColorGradientButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        drawable.setCornerRadius(radius);
        invalidate();
    }

    public void setGradientType(int gradientType) {
        drawable.setGradientType(gradientType);
        // Only a radial gradient uses a gradient radius, so it is set for that type alone.
        if (gradientType == GradientDrawable.RADIAL_GRADIENT) {
            drawable.setGradientRadius(0.75f);
        }
        invalidate();
    }

    public void setOrientation(GradientDrawable.Orientation orientation) {
        drawable.setOrientation(orientation);
        invalidate();
    }

    public void setColors(int[] colors) {
        drawable.setColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are set on each draw so the gradient follows size changes.
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }
}
