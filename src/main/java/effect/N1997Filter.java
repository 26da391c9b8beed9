/*
 * Builds the N1977 filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "N1977" of the daily set.
 */
public class N1997Filter extends CameraFilter {

    public N1997Filter(Context context, int thumb) {
        super("N1977", R.drawable.filter_thumb_daily5, thumb);
    }
}
