/*
 * Checks the layout direction of the context's current configuration and answers true for
 * right-to-left.
 */
package com.lb.library;

import android.content.Context;
import android.view.View;

public class RtlUtils {

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
