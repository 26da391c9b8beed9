/*
 * Colours the text once, in the constructor, from the ThemeManager's current style; a later change
 * of style does not recolour an existing field, and a null style keeps the default colour.
 */
package com.prisario.gallery.module.theme.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import style.ThemeStyle;
import theme.ThemeManager;

/**
 * An edit text written in the text colour of the current app style, so that it stays readable in the night style.
 */
public class ColorEditText extends AppCompatEditText {

    public ColorEditText(Context context) {
        // Goes through the two-argument constructor, so the colour is applied on this path too.
        this(context, null);
    }

    public ColorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        ThemeStyle style = ThemeManager.getInstance().getCurrentTheme();
        if (style != null) {
            setTextColor(style.getTextColor());
        }
    }
}
