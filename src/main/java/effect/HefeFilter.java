/*
 * Builds the Hefe filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Hefe" of the natural set.
 */
public class HefeFilter extends CameraFilter {

    public HefeFilter(Context context, int thumb) {
        super("Hefe", R.drawable.filter_thumb_natural9, thumb);
    }
}
