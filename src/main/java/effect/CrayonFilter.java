/*
 * Builds the Crayon filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Crayon" of the art set.
 */
public class CrayonFilter extends CameraFilter {

    public CrayonFilter(Context context, int thumb) {
        super("Crayon", R.drawable.filter_thumb_art4, thumb);
    }
}
