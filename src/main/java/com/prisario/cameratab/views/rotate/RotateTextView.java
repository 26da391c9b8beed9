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
        animate().cancel();
        if (animation) {
            // The shorter way round: from 0 to 270 turns by -90.
            float delta = rotation - getRotation();
            delta = ((delta % 360) + 540) % 360 - 180;
            animate().rotationBy(delta).setDuration(200).start();
        } else {
            setRotation(rotation);
        }
    }
}
