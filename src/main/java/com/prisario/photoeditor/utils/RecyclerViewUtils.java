/*
 * One static toggle for two views that take turns on screen.
 */
package com.prisario.photoeditor.utils;

import android.view.View;

public class RecyclerViewUtils {

    /**
     * Shows whichever of the two views is hidden and hides the other.
     */
    public static void switchVisibility(View first, View second) {
        // Only VISIBLE counts as shown, so an INVISIBLE first view is made VISIBLE.
        boolean firstShown = first.getVisibility() == View.VISIBLE;
        first.setVisibility(firstShown ? View.GONE : View.VISIBLE);
        second.setVisibility(firstShown ? View.VISIBLE : View.GONE);
    }
}
