/*
 * Builds the DayLight filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "DayLight" of the sky set.
 */
public class DaylightFilter extends CameraFilter {

    public DaylightFilter(Context context, int thumb) {
        super("DayLight", R.drawable.filter_thumb_sky4, thumb);
    }
}
