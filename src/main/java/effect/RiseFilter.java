/*
 * Builds the Rise filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Rise" of the natural set.
 */
public class RiseFilter extends CameraFilter {

    public RiseFilter(Context context, int thumb) {
        super("Rise", R.drawable.filter_thumb_natural7, thumb);
    }
}
