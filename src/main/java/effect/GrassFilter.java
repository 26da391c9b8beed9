/*
 * Builds the NoName1 filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "NoName1" of the natural set.
 */
public class GrassFilter extends CameraFilter {

    public GrassFilter(Context context, int thumb) {
        super("NoName1", R.drawable.filter_thumb_natural17, thumb);
    }
}
