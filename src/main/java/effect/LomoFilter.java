/*
 * Builds the Lomo filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Lomo" of the daily set.
 */
public class LomoFilter extends CameraFilter {

    public LomoFilter(Context context, int thumb) {
        super("Lomo", R.drawable.filter_thumb_daily12, thumb);
    }
}
