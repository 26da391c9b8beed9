/*
 * Builds a vertical, centred stack of three children: a small title label, a larger value label
 * and a value image, of which only one of the last two shows at a time. The title is read once
 * from the layout's android:text. Callers then switch the value between text and icon, and
 * rotation is handed to UiRotatable.rotate.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import rotation.UiRotatable;

/**
 * A pro-mode button of two lines: the name (android:text in the layout) over its current value,
 * which is either a text or an icon.
 */
public class DoubleLineTextView extends LinearLayout implements UiRotatable {
    private final TextView titleView;
    private final TextView valueView;
    private final ImageView valueImage;

    /**
     * The only constructor takes an AttributeSet, and the title is read from it.
     */
    public DoubleLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        titleView.setGravity(Gravity.CENTER);
        valueView = new TextView(context);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        valueView.setGravity(Gravity.CENTER);
        valueImage = new ImageView(context);
        // Hidden until setValueDrawable is called, so a fresh button shows its text line.
        valueImage.setVisibility(GONE);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView.setText(a.getText(0));
        // Recycled right after the single read so the TypedArray goes back to the pool.
        a.recycle();
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(valueImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts both labels white; setTextColor never tints the value image.
        setTextColor(0xFFFFFFFF);
    }

    public void setValueText(String text) {
        valueView.setText(text);
        valueView.setVisibility(VISIBLE);
        valueImage.setVisibility(GONE);
    }

    public void setValueDrawable(int resId) {
        valueImage.setImageResource(resId);
        valueImage.setVisibility(VISIBLE);
        valueView.setVisibility(GONE);
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
        valueView.setTextColor(color);
    }

    @Override
    public void uiRotate(int rotation, boolean animation) {
        UiRotatable.rotate(this, rotation, animation);
    }
}
