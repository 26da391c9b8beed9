/*
 * Builds the Nashville filter by passing its name, a fixed drawable id and the caller's thumb on
 * to CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Nashville" of the daily set.
 */
public class NashvilleFilter extends CameraFilter {

    public NashvilleFilter(Context context, int thumb) {
        super("Nashville", R.drawable.filter_thumb_daily11, thumb);
    }
}
