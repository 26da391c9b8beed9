/*
 * Immutable description of one toast, built once and only read through its getters. The style
 * decides the view's look, and the layout gives its placement in the parent. Nothing is checked or
 * copied: arguments, including null ones, are stored as given.
 */
package com.prisario.toast;

import android.app.Activity;

/**
 * One toast to show: where, what, how it looks and for how long.
 */
public class ToastRequest {
    private final Activity activity;
    private final int viewId;
    private final CharSequence text;
    private final ToastStyle style;
    private final ToastLayout layout;
    private final long duration;

    /**
     * viewId must be a resource id: it also keys the view's hide task tag.
     */
    public ToastRequest(Activity activity, int viewId, CharSequence text, ToastStyle style, ToastLayout layout, long duration) {
        this.activity = activity;
        this.viewId = viewId;
        this.text = text;
        this.style = style;
        this.layout = layout;
        this.duration = duration;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getViewId() {
        return viewId;
    }

    public CharSequence getText() {
        return text;
    }

    public ToastStyle getStyle() {
        return style;
    }

    public ToastLayout getLayout() {
        return layout;
    }

    /**
     * In milliseconds.
     */
    public long getDuration() {
        return duration;
    }
}
