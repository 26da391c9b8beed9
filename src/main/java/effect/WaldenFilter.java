/*
 * Declares the Walden filter, a named CameraFilter with no other parameters.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Walden" of the natural set.
 */
public class WaldenFilter extends CameraFilter {

    public WaldenFilter(Context context, int thumb) {
        // Thumb 0 keeps filter_thumb_natural8.
        super("Walden", R.drawable.filter_thumb_natural8, thumb);
    }
}
