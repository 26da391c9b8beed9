/*
 * Builds the Brannan filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Brannan" of the natural set.
 */
public class BrannanFilter extends CameraFilter {

    public BrannanFilter(Context context, int thumb) {
        super("Brannan", R.drawable.filter_thumb_natural6, thumb);
    }
}
