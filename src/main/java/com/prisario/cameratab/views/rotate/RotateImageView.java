package com.prisario.cameratab.views.rotate;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import rotation.UiRotatable;

/**
 * An image view that follows the device orientation and remembers its image resource.
 */
public class RotateImageView extends AppCompatImageView implements UiRotatable {
    private int resId;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageResource(int resId) {
        this.resId = resId;
        super.setImageResource(resId);
    }

    public int getResId() {
        return resId;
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
