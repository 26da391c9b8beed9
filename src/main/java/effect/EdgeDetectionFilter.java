/*
 * Builds the EdgeDetection filter by passing its name, a fixed drawable id and the caller's thumb
 * on to CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "EdgeDetection" of the art set.
 */
public class EdgeDetectionFilter extends CameraFilter {

    public EdgeDetectionFilter(Context context, int thumb) {
        super("EdgeDetection", R.drawable.filter_thumb_art12, thumb);
    }
}
