/*
 * Compares the requested visibility with the current one and calls its single listener only when
 * they differ, after the change is applied.
 */
package com.prisario.camera.view.visible;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that tells its listener whenever its own visibility changes.
 */
public class VisiableLinearLayout extends LinearLayout {
    private OnVisiableChangedListener listener;

    public VisiableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVisiableChangedListener(OnVisiableChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Read before super changes it; setting the same value again, such as VISIBLE twice, calls
        // no one.
        boolean changed = visibility != getVisibility();
        super.setVisibility(visibility);
        if (changed && listener != null) {
            listener.onVisibleChanged();
        }
    }
}
