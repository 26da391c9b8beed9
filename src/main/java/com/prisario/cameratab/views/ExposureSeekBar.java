/*
 * Tints both the thumb and the progress track of a seek bar with one colour, either the resource
 * theme colour or white, and remembers which was chosen so callers can ask.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

import camera.pro.video.beauty.camera.R;

/**
 * Exposure compensation bar that can switch between the theme colour (highlight) and white.
 */
public class ExposureSeekBar extends AppCompatSeekBar {
    private boolean themeColor;

    public ExposureSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every new bar starts white, with isThemeColor() false.
        updateTheme(false);
    }

    public void updateTheme(boolean themeColor) {
        this.themeColor = themeColor;
        int color = themeColor ? getResources().getColor(R.color.cameracolorPrimary) : Color.WHITE;
        ColorStateList tint = ColorStateList.valueOf(color);
        setThumbTintList(tint);
        setProgressTintList(tint);
    }

    public boolean isThemeColor() {
        return themeColor;
    }
}
