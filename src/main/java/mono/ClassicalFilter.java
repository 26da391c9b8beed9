/*
 * Sets this mono filter's name and preview drawable and passes both, with the given thumb, to
 * CameraFilter.
 */
package mono;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "BW" of the black-and-white set.
 */
public class ClassicalFilter extends CameraFilter {

    public ClassicalFilter(Context context, int thumb) {
        super("BW", R.drawable.filter_thumb_bw1, thumb);
    }
}
