/*
 * Builds the Sketch filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Sketch" of the art set.
 */
public class SketchFilter extends CameraFilter {

    public SketchFilter(Context context, int thumb) {
        super("Sketch", R.drawable.filter_thumb_art17, thumb);
    }
}
