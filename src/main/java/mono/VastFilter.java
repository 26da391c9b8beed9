/*
 * Supplies one mono filter's name and preview drawable and passes them with the thumb to
 * CameraFilter.
 */
package mono;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "BW1" of the black-and-white set.
 */
public class VastFilter extends CameraFilter {

    public VastFilter(Context context, int thumb) {
        super("BW1", R.drawable.filter_thumb_bw2, thumb);
    }
}
