/*
 * Overrides setImageResource only to note the id before the usual loading, and forwards uiRotate
 * to UiRotatable.rotate with itself as the target.
 */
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
        // getResId returns 0 until an image is set through this method; images set as drawables or
        // bitmaps leave it unchanged.
        this.resId = resId;
        super.setImageResource(resId);
    }

    public int getResId() {
        return resId;
    }

    @Override
    public void uiRotate(int rotation, boolean animation) {
        UiRotatable.rotate(this, rotation, animation);
    }
}
