/*
 * Builds the Romance filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Romance" of the daily set.
 */
public class RomanceFilter extends CameraFilter {

    public RomanceFilter(Context context, int thumb) {
        super("Romance", R.drawable.filter_thumb_daily10, thumb);
    }
}
