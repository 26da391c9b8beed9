/*
 * Builds the layout params a toast view gets in a FrameLayout; only the parent's context is used,
 * for the dp conversion.
 */
package com.prisario.toast;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lb.library.DensityUtil;

/**
 * Places the toast centred near the bottom of the content layout, 64dp above its edge.
 */
public class ToastLayout {

    public FrameLayout.LayoutParams createLayoutParams(FrameLayout parent, TextView toastView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 64dp in pixels for the screen's density, e.g. 192px at density 3.
        params.bottomMargin = DensityUtil.dp2px(parent.getContext(), 64);
        return params;
    }
}
