/*
 * Builds the Distance filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Distance" of the art set.
 */
public class DistanceFilter extends CameraFilter {

    public DistanceFilter(Context context, int thumb) {
        super("Distance", R.drawable.filter_thumb_art13, thumb);
    }
}
