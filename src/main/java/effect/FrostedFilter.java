/*
 * Builds the Frosted filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Frosted" of the art set.
 */
public class FrostedFilter extends CameraFilter {

    public FrostedFilter(Context context, int thumb) {
        super("Frosted", R.drawable.filter_thumb_art5, thumb);
    }
}
