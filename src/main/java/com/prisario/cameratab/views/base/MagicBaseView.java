/*
 * Holds the filter choice and the blur, vignette and colour temperature values in fields;
 * updateGroupFilter combines them through FilterFactory into one filter, which getFilter searches
 * by type. setFilter, resetBlur and setColorTemperature rebuild that filter themselves.
 * setBlurCenter, setBlurRadius and setVignetteParameter only store their value, so a caller
 * changing those must call updateGroupFilter afterwards for the combined filter to see them.
 */
package com.prisario.cameratab.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import effect.FilterFactory;
import effect.FilterGroup;
import filter.CameraFilter;

/**
 * The camera preview view with the effect settings it carries: the chosen filter, the tilt-shift
 * blur (centre as fractions of the view, radius as a fraction of its shorter side), the vignette
 * and the colour temperature (0..100, 50 neutral). The modules read these back when a picture is
 * saved, so that the picture gets what the preview was set to.
 * <p>
 * Stand-in part: the live GPU drawing of the filters is not rebuilt. The filters are carried and
 * set as asked (the group below is what a GL renderer would draw), while the preview shows the
 * camera frames as they come.
 */
public class MagicBaseView extends TextureView {
    private CameraFilter filter;
    private CameraFilter groupFilter;
    /**
     * Default blur centre and radius; resetBlur restores exactly these values.
     */
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private float blurRadius = 0.32f;
    /**
     * Vignette strength as a progress value, 80 until set.
     */
    private int vignetteProgress = 80;
    private int colorTemperature = 50;

    public MagicBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilter(CameraFilter filter) {
        this.filter = filter;
        updateGroupFilter();
    }

    /**
     * Rebuilds the filters drawn over the preview: the chosen filter, then blur and vignette when
     * the settings have them on, then the colour temperature.
     */
    public void updateGroupFilter() {
        // Every stored value is passed on each call, so the result reflects all the current fields
        // together.
        groupFilter = FilterFactory.createFilter(filter, false, false, centerX, centerY, blurRadius, vignetteProgress, colorTemperature);
    }

    /**
     * The active filter of the given type, or null when none is drawn.
     */
    public CameraFilter getFilter(Class<? extends CameraFilter> type) {
        // A combined group is searched member by member and the first match of the type wins; a
        // single filter is checked on its own, and a null filter matches no type.
        if (groupFilter instanceof FilterGroup) {
            for (CameraFilter f : ((FilterGroup) groupFilter).getFilters()) {
                if (type.isInstance(f)) {
                    return f;
                }
            }
            return null;
        }
        return type.isInstance(groupFilter) ? groupFilter : null;
    }

    public void setBlurCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public void setBlurRadius(float radius) {
        blurRadius = radius;
    }

    public void resetBlur() {
        centerX = 0.5f;
        centerY = 0.5f;
        blurRadius = 0.32f;
        updateGroupFilter();
    }

    public void setVignetteParameter(int progress) {
        vignetteProgress = progress;
    }

    public void setColorTemperature(int progress) {
        colorTemperature = progress;
        updateGroupFilter();
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getBlurRadius() {
        return blurRadius;
    }

    public int getVignetteProgress() {
        return vignetteProgress;
    }

    public int getColorTemperatureProgress() {
        return colorTemperature;
    }
}
