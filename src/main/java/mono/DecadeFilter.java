/*
 * Passes this mono filter's fixed name, its preview drawable and the caller's thumb value to
 * CameraFilter.
 */
package mono;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "BW3" of the black-and-white set.
 */
public class DecadeFilter extends CameraFilter {

    public DecadeFilter(Context context, int thumb) {
        super("BW3", R.drawable.filter_thumb_bw4, thumb);
    }
}
