/*
 * Builds the Sunset filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Sunset" of the daily set.
 */
public class SunsetFilter extends CameraFilter {

    public SunsetFilter(Context context, int thumb) {
        super("Sunset", R.drawable.filter_thumb_daily9, thumb);
    }
}
