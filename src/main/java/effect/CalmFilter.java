/*
 * Builds the Calm filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Calm" of the natural set.
 */
public class CalmFilter extends CameraFilter {

    public CalmFilter(Context context, int thumb) {
        super("Calm", R.drawable.filter_thumb_natural5, thumb);
    }
}
