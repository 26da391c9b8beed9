/*
 * dp2px rounds to whole pixels, while sp2px returns an unrounded float that also follows the font
 * scale.
 */
package com.lb.library;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp and sp values to pixels for the context's display.
 */
public class DensityUtil {

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5, plus
     * 0.5 gives 28.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
