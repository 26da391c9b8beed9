/*
 * A clickable span for TextView text that forwards taps to a settable listener and forces its own
 * colour on the link.
 */
package com.prisario.privacy;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in a text, drawn in the given colour, that tells its click listener when tapped.
 */
public class LinkSpan extends ClickableSpan {

    private final int color;
    private View.OnClickListener onClickListener;

    public LinkSpan(int color) {
        this.color = color;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View widget) {
        // With no listener set, a tap does nothing.
        if (onClickListener != null) {
            onClickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies ClickableSpan's usual link styling, including the underline; the colour
        // set after it replaces the link colour.
        super.updateDrawState(ds);
        ds.setColor(color);
    }
}
