/*
 * Reads display sizes in pixels. getDisplayMetrics asks the window manager's default display,
 * while getScreenWidth uses the metrics of the context's resources.
 */
package com.lb.library;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

    /**
     * real: the whole display, system bars included; otherwise the area apps may use.
     */
    @SuppressWarnings("deprecation")
    public static DisplayMetrics getDisplayMetrics(Context context, boolean real) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (real) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics;
    }

    /**
     * The given fraction of the screen width in pixels, e.g. 0.9f of 1080 gives 972.
     */
    public static int getScreenWidth(Context context, float ratio) {
        // Truncated, not rounded: 0.33f of 1080 is 356.4, which gives 356.
        return (int) (context.getResources().getDisplayMetrics().widthPixels * ratio);
    }
}
