/*
 * Maps an amount onto one of two named variants; the amount's position in AMOUNTS picks the name
 * and drawable.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Latte" and "Latte1" of the sky set, told apart by their amount.
 */
public class AmountFilter extends CameraFilter {
    /**
     * AMOUNTS, NAMES and THUMBS are parallel arrays: index i of each belongs to one variant, so
     * they must keep equal length and order.
     */
    private static final float[] AMOUNTS = {0.15f, 0.8f};
    private static final String[] NAMES = {"Latte", "Latte1"};
    private static final int[] THUMBS = {R.drawable.filter_thumb_sky14, R.drawable.filter_thumb_sky15};

    /**
     * For example, amount 0.8f is found at index 1, which gives the name Latte1 and the second
     * drawable.
     */
    public AmountFilter(Context context, float amount, int thumb) {
        this(indexOf(AMOUNTS, amount), thumb);
    }

    private AmountFilter(int index, int thumb) {
        super(NAMES[index], THUMBS[index], thumb);
    }
}
