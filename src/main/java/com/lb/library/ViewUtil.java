/*
 * View helpers for visibility, background and detaching from a parent.
 */
package com.lb.library;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    /**
     * A view that is not gone is made VISIBLE, never INVISIBLE.
     */
    public static void setGone(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    /**
     * Null counts as not visible. Only the view's own flag is checked, not those of its parents.
     */
    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    /**
     * Detaches the view from its parent; a view without a parent is left as it is.
     */
    public static void removeFromParent(View view) {
        // The instanceof check also rejects a null parent.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
