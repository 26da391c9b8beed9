/*
 * Builds the Evergreen filter by passing its name, a fixed drawable id and the caller's thumb on
 * to CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Evergreen" of the natural set.
 */
public class EvergreenFilter extends CameraFilter {

    public EvergreenFilter(Context context, int thumb) {
        super("Evergreen", R.drawable.filter_thumb_natural15, thumb);
    }
}
