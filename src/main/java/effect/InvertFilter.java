/*
 * Builds the Invert filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Invert" of the art set.
 */
public class InvertFilter extends CameraFilter {

    public InvertFilter(Context context, int thumb) {
        super("Invert", R.drawable.filter_thumb_art15, thumb);
    }
}
