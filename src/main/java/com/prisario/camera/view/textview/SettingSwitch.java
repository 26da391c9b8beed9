/*
 * Adds nothing to SwitchCompat but the constructor used when inflating from a layout, so its
 * drawing and checked state are SwitchCompat's own.
 */
package com.prisario.camera.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A settings row with its title (android:text) on the left and a switch on the right. The row is
 * the switch itself, so the CompoundButton handed to its OnCheckedChangeListener carries the row's
 * id and is pressed while the user taps it, but not when the code calls setChecked.
 */
public class SettingSwitch extends SwitchCompat {

    public SettingSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
