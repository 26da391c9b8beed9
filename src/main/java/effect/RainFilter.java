/*
 * Builds the NoName3 filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "NoName3" of the sky set.
 */
public class RainFilter extends CameraFilter {

    public RainFilter(Context context, int thumb) {
        super("NoName3", R.drawable.filter_thumb_sky16, thumb);
    }
}
