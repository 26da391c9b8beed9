/*
 * Builds a two-state colour list in which selected views use selectedColor and all others use
 * normalColor.
 */
package com.lb.library;

import android.content.res.ColorStateList;

public class ColorUtil {

    public static ColorStateList createSelectedColorStateList(int normalColor, int selectedColor) {
        // The empty state set matches every state, so it must come last or it would hide the
        // selected entry.
        return new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selectedColor, normalColor});
    }
}
