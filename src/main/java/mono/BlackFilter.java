/*
 * Gives one mono filter its name and preview drawable, and passes them with the caller's thumb to
 * CameraFilter.
 */
package mono;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "BW4" of the black-and-white set.
 */
public class BlackFilter extends CameraFilter {

    public BlackFilter(Context context, int thumb) {
        super("BW4", R.drawable.filter_thumb_bw5, thumb);
    }
}
