/*
 * Builds the NoName2 filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "NoName2" of the natural set.
 */
public class SoftFilter extends CameraFilter {

    public SoftFilter(Context context, int thumb) {
        super("NoName2", R.drawable.filter_thumb_natural18, thumb);
    }
}
