/*
 * Builds solid rounded rectangles and press-state selectors from colours in code, without drawable
 * resources.
 */
package com.lb.library;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtil {

    /**
     * A rectangle filled with color, its corners rounded by radius pixels.
     */
    public static GradientDrawable createRoundDrawable(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Square corners: the radius is 0.
     */
    public static Drawable createSelector(int normalColor, int pressedColor) {
        return createSelector(normalColor, pressedColor, 0);
    }

    /**
     * pressedColor while pressed, normalColor otherwise; both shapes use the same corner radius.
     */
    public static Drawable createSelector(int normalColor, int pressedColor, float radius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, createRoundDrawable(radius, pressedColor));
        // The empty state set is the fallback. It is added after the pressed entry because a
        // StateListDrawable uses the first entry that matches, and this one would match every
        // state.
        drawable.addState(new int[]{}, createRoundDrawable(radius, normalColor));
        return drawable;
    }
}
