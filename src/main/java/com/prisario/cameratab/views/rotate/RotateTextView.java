/*
 * Adds nothing to the text view but uiRotate, which passes the rotation and the animation flag on
 * to UiRotatable.rotate with this view as its target.
 */
package com.prisario.cameratab.views.rotate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import rotation.UiRotatable;

/**
 * A text view that follows the device orientation.
 */
public class RotateTextView extends AppCompatTextView implements UiRotatable {

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void uiRotate(int rotation, boolean animation) {
        UiRotatable.rotate(this, rotation, animation);
    }
}
