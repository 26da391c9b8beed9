/*
 * Builds the Pink filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Pink" of the daily set.
 */
public class SpringFilter extends CameraFilter {

    public SpringFilter(Context context, int thumb) {
        super("Pink", R.drawable.filter_thumb_daily13, thumb);
    }
}
