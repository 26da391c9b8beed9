/*
 * Builds the Fog filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Fog" of the sky set.
 */
public class FogFilter extends CameraFilter {

    public FogFilter(Context context, int thumb) {
        super("Fog", R.drawable.filter_thumb_sky5, thumb);
    }
}
