/*
 * Builds the Sweets filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Sweets" of the sky set.
 */
public class SweetsFilter extends CameraFilter {

    public SweetsFilter(Context context, int thumb) {
        super("Sweets", R.drawable.filter_thumb_sky7, thumb);
    }
}
