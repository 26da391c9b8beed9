/*
 * Builds the Sunrise filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Sunrise" of the daily set.
 */
public class SunriseFilter extends CameraFilter {

    public SunriseFilter(Context context, int thumb) {
        super("Sunrise", R.drawable.filter_thumb_daily8, thumb);
    }
}
