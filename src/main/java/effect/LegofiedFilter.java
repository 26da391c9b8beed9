/*
 * Builds the Logefied filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Logefied" of the art set.
 */
public class LegofiedFilter extends CameraFilter {

    public LegofiedFilter(Context context, int thumb) {
        super("Logefied", R.drawable.filter_thumb_art10, thumb);
    }
}
