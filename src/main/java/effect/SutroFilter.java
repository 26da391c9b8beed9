/*
 * Builds the Sutro filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Sutro" of the sky set.
 */
public class SutroFilter extends CameraFilter {

    public SutroFilter(Context context, int thumb) {
        super("Sutro", R.drawable.filter_thumb_sky6, thumb);
    }
}
