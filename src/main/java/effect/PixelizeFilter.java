/*
 * Builds the Pixelize filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Pixelize" of the art set.
 */
public class PixelizeFilter extends CameraFilter {

    public PixelizeFilter(Context context, int thumb) {
        super("Pixelize", R.drawable.filter_thumb_art6, thumb);
    }
}
