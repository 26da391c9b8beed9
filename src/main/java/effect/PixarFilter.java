/*
 * Builds the Pixar filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Pixar" of the natural set.
 */
public class PixarFilter extends CameraFilter {

    public PixarFilter(Context context, int thumb) {
        super("Pixar", R.drawable.filter_thumb_natural2, thumb);
    }
}
