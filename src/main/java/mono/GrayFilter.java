/*
 * Supplies a fixed name and preview drawable for one mono filter, handing them with the thumb to
 * CameraFilter.
 */
package mono;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "BW2" of the black-and-white set.
 */
public class GrayFilter extends CameraFilter {

    public GrayFilter(Context context, int thumb) {
        super("BW2", R.drawable.filter_thumb_bw3, thumb);
    }
}
