/*
 * Shows this view fully opaque, fades it to transparent over BLINK_DURATION ms, and then sets it
 * GONE.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The blink over the preview at the shutter moment: the caller sets its top and bottom to the
 * preview's, then startAnimator shows it and fades it out.
 */
public class ShootView extends View {
    private static final long BLINK_DURATION = 300;

    public ShootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimator() {
        // Cancelling a fade that is still running skips its end action, so a second shutter press
        // restarts the blink from full opacity instead of being hidden midway.
        animate().cancel();
        setAlpha(1f);
        setVisibility(VISIBLE);
        animate().alpha(0f).setDuration(BLINK_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        });
    }
}
