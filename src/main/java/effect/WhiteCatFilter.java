/*
 * Declares the WhiteCat filter, a named CameraFilter with no other parameters.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "WhiteCat" of the sky set.
 */
public class WhiteCatFilter extends CameraFilter {

    public WhiteCatFilter(Context context, int thumb) {
        // Thumb 0 keeps filter_thumb_sky2.
        super("WhiteCat", R.drawable.filter_thumb_sky2, thumb);
    }
}
