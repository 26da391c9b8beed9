/*
 * Builds the Freud filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Freud" of the sky set.
 */
public class FreudFilter extends CameraFilter {

    public FreudFilter(Context context, int thumb) {
        super("Freud", R.drawable.filter_thumb_sky8, thumb);
    }
}
