/*
 * Builds the Hudson filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Hudson" of the daily set.
 */
public class HudsonFilter extends CameraFilter {

    public HudsonFilter(Context context, int thumb) {
        super("Hudson", R.drawable.filter_thumb_daily14, thumb);
    }
}
