/*
 * Builds the Kevin filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Kevin" of the natural set.
 */
public class KevinFilter extends CameraFilter {

    public KevinFilter(Context context, int thumb) {
        super("Kevin", R.drawable.filter_thumb_natural11, thumb);
    }
}
