/*
 * Builds the NoName4 filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "NoName4" of the sky set.
 */
public class DryFilter extends CameraFilter {

    public DryFilter(Context context, int thumb) {
        super("NoName4", R.drawable.filter_thumb_sky17, thumb);
    }
}
