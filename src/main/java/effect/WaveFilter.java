/*
 * Declares the Wave filter, a named CameraFilter with no other parameters.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Wave" of the art set.
 */
public class WaveFilter extends CameraFilter {

    public WaveFilter(Context context, int thumb) {
        // Thumb 0 keeps filter_thumb_art11.
        super("Wave", R.drawable.filter_thumb_art11, thumb);
    }
}
