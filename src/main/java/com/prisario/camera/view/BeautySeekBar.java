/*
 * Starts the number animation on the first finger down and reverses it on release or cancel, then
 * lets NumberSeekBar handle the touch as usual.
 */
package com.prisario.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prisario.cameratab.views.NumberSeekBar;

/**
 * The beauty level slider: a NumberSeekBar that enlarges its level number by itself while the
 * user drags.
 */
public class BeautySeekBar extends NumberSeekBar {

    public BeautySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            animStart(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            animStart(false);
        }
        // Always passes the event on, so seeking works whatever the animation does.
        return super.onTouchEvent(event);
    }
}
