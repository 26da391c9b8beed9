/*
 * Builds the Ink filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Ink" of the art set.
 */
public class InkFilter extends CameraFilter {

    public InkFilter(Context context, int thumb) {
        super("Ink", R.drawable.filter_thumb_art2, thumb);
    }
}
