/*
 * Builds the BlueOrange filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "BlueOrange" of the art set.
 */
public class BlueOrangeFilter extends CameraFilter {

    public BlueOrangeFilter(Context context, int thumb) {
        super("BlueOrange", R.drawable.filter_thumb_art14, thumb);
    }
}
