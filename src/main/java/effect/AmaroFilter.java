/*
 * Builds the Amaro filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Amaro" of the natural set.
 */
public class AmaroFilter extends CameraFilter {

    public AmaroFilter(Context context, int thumb) {
        super("Amaro", R.drawable.filter_thumb_natural4, thumb);
    }
}
