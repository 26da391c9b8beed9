/*
 * Custom view that paints one rounded cell in onDraw from fields set by its setters, each of which
 * redraws. A fill pass chosen by style is followed by a border pass. Both use a 1dp-inset
 * rectangle and share one Paint, so shader and style are reset between passes.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.lb.library.DensityUtil;

/**
 * A colour cell of the colour lists. Style 0 is "no colour" (a struck-through cell), style 1 the
 * colour picker (a colour wheel, or the picked colour once one is shown), style 3 a colour swatch.
 * Shape 1 has round corners (20dp), other shapes 4dp corners. Theme 1 draws a dark border for
 * light menus, other themes a light one.
 */
public class ColorButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int shape;
    private int theme;
    private int style = 3;
    private int color;
    private boolean showColor;

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }

    public void setTheme(int theme) {
        this.theme = theme;
        invalidate();
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    /**
     * @param show whether a picker cell shows this colour instead of its colour wheel
     */
    public void setColor(int color, boolean show) {
        this.color = color;
        this.showColor = show;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 1dp inset keeps the border stroke, which is centred on the rectangle's edge, inside
        // the view's bounds.
        float inset = DensityUtil.dp2px(getContext(), 1);
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        float radius = DensityUtil.dp2px(getContext(), shape == 1 ? 20 : 4);
        // The shared paint may still hold the previous draw's settings, so shader and style are
        // reset before filling.
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        if (style == 0) {
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(rect, radius, radius, paint);
            paint.setColor(Color.RED);
            paint.setStrokeWidth(inset * 2);
            // The strike runs from bottom-left to top-right and is twice the border's width.
            canvas.drawLine(rect.left, rect.bottom, rect.right, rect.top, paint);
        } else if (style == 1 && !showColor) {
            // The colour list starts and ends with red, so the wheel has no seam where the sweep
            // closes.
            paint.setShader(new SweepGradient(rect.centerX(), rect.centerY(),
                    new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null));
            canvas.drawRoundRect(rect, radius, radius, paint);
        } else {
            // Style 3 and any other style land here, as does a picker cell whose colour is shown.
            paint.setColor(color);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // Without clearing the shader, the border of a picker cell would be painted with the
        // wheel.
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(inset);
        paint.setColor(theme == 1 ? 0x33000000 : 0x33ffffff);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
