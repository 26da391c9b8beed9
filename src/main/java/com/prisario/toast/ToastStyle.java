/*
 * Strategy a ToastRequest carries to style the toast's TextView.
 */
package com.prisario.toast;

import android.widget.TextView;

/**
 * Sets the look of a toast view (text size and colour, padding, background, icon).
 */
public interface ToastStyle {
    void apply(TextView textView);
}
