/*
 * Exposes the update dialog's layout resource as a constant, which showUpdateDialog inflates.
 */
package com.prisario.update;

import androidx.annotation.LayoutRes;

public final class UpdateLayoutIds {

    @LayoutRes
    public static final int dialogLayoutId = R.layout.update_dialog_layout;
}
