/*
 * Builds the Interference filter by passing its name, a fixed drawable id and the caller's thumb
 * on to CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Interference" of the art set.
 */
public class ValenciaFilter extends CameraFilter {

    public ValenciaFilter(Context context, int thumb) {
        super("Interference", R.drawable.filter_thumb_art16, thumb);
    }
}
