/*
 * Exposes the toast view id resource as a public constant.
 */
package com.prisario.toast;

public final class ToastIds {
    public static final int toastViewId = R.id.toast_view_id;
}
