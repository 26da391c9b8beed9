/*
 * Builds the Brooklyn filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Brooklyn" of the sky set.
 */
public class BrooklynFilter extends CameraFilter {

    public BrooklynFilter(Context context, int thumb) {
        super("Brooklyn", R.drawable.filter_thumb_sky13, thumb);
    }
}
