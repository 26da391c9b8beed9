/*
 * Builds its two text lines in code and reads only android:text from the layout's attributes;
 * setSummaryText changes the second line alone.
 */
package com.prisario.camera.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: a title line over a summary line. The title can come from android:text in the
 * layout; the row itself is the click target.
 */
public class SettingTextView extends LinearLayout {
    private final TextView titleView;
    private final TextView summaryView;

    public SettingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        summaryView = new TextView(context);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The summary is drawn at 60% opacity so it reads as secondary to the 16 sp title.
        summaryView.setAlpha(0.6f);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        // Index 0 is android.R.attr.text, the only attribute asked for; a missing attribute leaves
        // the title empty.
        titleView.setText(a.getText(0));
        // Recycled at once since the attributes are not needed after the title is set.
        a.recycle();
        addView(titleView);
        addView(summaryView);
    }

    public void setText(String title, String summary) {
        titleView.setText(title);
        setSummaryText(summary);
    }

    public void setSummaryText(String summary) {
        summaryView.setText(summary);
    }
}
