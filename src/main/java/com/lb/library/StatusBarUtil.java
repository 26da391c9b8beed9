/*
 * Sets up the status bar of an activity's window: init makes it transparent and lays the content
 * out beneath it, and setStatusBarColor paints it a solid colour.
 */
package com.lb.library;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Lets the activity's content draw under a transparent status bar.
     */
    public static void init(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only when the window draws system bar backgrounds and is
        // not translucent, hence these two flag changes.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // OR-ed into the existing flags so that other system UI settings stay. LAYOUT_STABLE keeps
        // the insets steady when the bars show or hide.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // Added here as well, so the colour applies even when init was never called.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
