/*
 * Declares the filter shown as "NoiseWarp", a named CameraFilter with no other parameters.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "NoiseWarp" of the art set.
 */
public class WrapFilter extends CameraFilter {

    public WrapFilter(Context context, int thumb) {
        // Thumb 0 keeps filter_thumb_art8.
        super("NoiseWarp", R.drawable.filter_thumb_art8, thumb);
    }
}
