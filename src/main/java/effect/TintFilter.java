/*
 * Maps a tint onto one of two named variants; the tint's position in AMOUNTS picks the name and
 * drawable.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Antique" and "Antique1" of the sky set, told apart by their tint.
 */
public class TintFilter extends CameraFilter {
    /**
     * AMOUNTS, NAMES and THUMBS are parallel arrays: index i of each belongs to one variant, so
     * they must keep equal length and order.
     */
    private static final float[] AMOUNTS = {0.85098f, 0.1f};
    private static final String[] NAMES = {"Antique", "Antique1"};
    private static final int[] THUMBS = {R.drawable.filter_thumb_sky10, R.drawable.filter_thumb_sky11};

    /**
     * For example, tint 0.1f is found at index 1, which gives the name Antique1 and the second
     * drawable.
     */
    public TintFilter(Context context, float tint, int thumb) {
        this(indexOf(AMOUNTS, tint), thumb);
    }

    private TintFilter(int index, int thumb) {
        super(NAMES[index], THUMBS[index], thumb);
    }
}
