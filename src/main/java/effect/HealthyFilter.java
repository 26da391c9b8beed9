/*
 * Builds the Healthy filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Healthy" of the natural set.
 */
public class HealthyFilter extends CameraFilter {

    public HealthyFilter(Context context, int thumb) {
        super("Healthy", R.drawable.filter_thumb_natural3, thumb);
    }
}
