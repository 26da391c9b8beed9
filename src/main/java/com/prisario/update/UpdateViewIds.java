/*
 * Holds the view IDs that showUpdateDialog looks up in the update dialog layout to style its text
 * and wire its buttons.
 */
package com.prisario.update;

import androidx.annotation.IdRes;

public final class UpdateViewIds {

    @IdRes
    public static final int cancelButtonId = R.id.update_cancel_button;
    @IdRes
    public static final int updateButtonId = R.id.update_ok_button;
    @IdRes
    public static final int messageId = R.id.update_text;
    @IdRes
    public static final int titleId = R.id.update_title;
}
