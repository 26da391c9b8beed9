/*
 * Frame layout that forwards the framework's visibility callback to one optional listener.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * A FrameLayout that tells a listener when it is shown or hidden, itself or through a parent.
 */
public class VisibleFrameLayout extends FrameLayout {
    private OnVisibilityChangedListener listener;

    public VisibleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // The framework calls this when this view or any ancestor changes visibility. The
        // visibility passed is the changed view's new value, so a parent set GONE reports GONE
        // here.
        super.onVisibilityChanged(changedView, visibility);
        // Without a listener, the change is dropped.
        if (listener != null) {
            listener.onVisibilityChanged(visibility);
        }
    }

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(int visibility);
    }
}
