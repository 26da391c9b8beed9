/*
 * Styles a toast TextView: text size and color, padding, an optional leading icon and a
 * background. -1 marks unset padding, and 0 marks unset resource ids, tint and icon size. apply
 * fills these from the view's context on first use and keeps the results in the fields, so later
 * calls reuse the same values and drawables. The setters return this for chaining.
 */
package com.prisario.toast;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.ViewUtil;
import resources.DrawableHelper;

public class DefaultToastStyle implements ToastStyle {
    /**
     * -1 means not set; apply turns these into 10dp horizontally and 4dp vertically, unless
     * setBackground has already zeroed them.
     */
    private int paddingHorizontal = -1;
    private int paddingVertical = -1;
    private int textColor = 0xccffffff;
    private int backgroundColor = 0x66000000;
    private int textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
    private int textSize = 15;
    private Drawable background;
    private int backgroundResId;
    private Drawable icon;
    private int iconResId;
    private int iconTint;
    private int iconSize;
    private int iconPadding = -1;

    @Override
    public void apply(TextView textView) {
        textView.setGravity(Gravity.CENTER_VERTICAL);

        textView.setTextSize(textSizeUnit, textSize);
        textView.setTextColor(textColor);

        if (paddingHorizontal == -1) {
            paddingHorizontal = DensityUtil.dp2px(textView.getContext(), 10);
        }
        if (paddingVertical == -1) {
            paddingVertical = DensityUtil.dp2px(textView.getContext(), 4);
        }
        textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        applyIcon(textView);
        // Background priority is an explicit drawable, then the resource id, then a rounded
        // drawable in backgroundColor built with 36dp. Whichever is chosen is cached, so later
        // views share the same drawable.
        if (background == null) {
            if (backgroundResId != 0) {
                background = DrawableHelper.getDrawable(textView.getContext(), backgroundResId);
            }
            if (background == null) {
                background = DrawableUtil.createRoundDrawable(DensityUtil.dp2px(textView.getContext(), 36), backgroundColor);
            }
        }
        ViewUtil.setBackground(textView, background);
    }

    /**
     * The resource is loaded only when no drawable was given. Tint defaults to the text color and
     * size to the text size in pixels, so the icon is a square as tall as the text.
     */
    protected void applyIcon(TextView textView) {
        if (icon == null && iconResId != 0) {
            icon = DrawableHelper.getDrawable(textView.getContext(), iconResId);
        }
        if (icon != null) {
            if (iconTint == 0) {
                iconTint = textColor;
            }
            // mutate keeps the tint from changing other drawables loaded from the same resource.
            icon = icon.mutate();
            DrawableCompat.setTint(icon, iconTint);
            if (iconSize == 0) {
                iconSize = (int) textView.getTextSize();
            }
            if (iconPadding == -1) {
                iconPadding = DensityUtil.dp2px(textView.getContext(), 8);
            }
            // Bounds must be set by hand because setCompoundDrawables draws the drawable at
            // exactly the bounds it already has.
            icon.setBounds(0, 0, iconSize, iconSize);
            textView.setCompoundDrawablePadding(iconPadding);
            textView.setCompoundDrawables(icon, null, null, null);
        }
    }

    /**
     * Only padding still at -1 is zeroed, so padding set earlier is kept and a custom background
     * gets no default padding.
     */
    public DefaultToastStyle setBackground(Drawable background) {
        if (paddingHorizontal == -1) {
            paddingHorizontal = 0;
        }
        if (paddingVertical == -1) {
            paddingVertical = 0;
        }
        this.background = background;
        return this;
    }

    public DefaultToastStyle setPaddingHorizontal(int paddingHorizontal) {
        this.paddingHorizontal = paddingHorizontal;
        return this;
    }

    public DefaultToastStyle setPaddingVertical(int paddingVertical) {
        this.paddingVertical = paddingVertical;
        return this;
    }

    public DefaultToastStyle setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }
}
