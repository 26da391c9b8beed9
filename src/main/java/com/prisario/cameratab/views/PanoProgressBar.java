package com.prisario.cameratab.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress bar of a panorama sweep. Its drawing and progress come with the panorama screen
 * (WideAnglePanoramaUI); the panorama module already listens for the sweep direction.
 */
public class PanoProgressBar extends View {

    /**
     * Told when the sweep direction is known or changes.
     */
    public interface OnDirectionChangeListener {
        void onDirectionChanged(int direction);
    }

    public PanoProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
