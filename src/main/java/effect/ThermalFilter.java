/*
 * Builds the Thermal filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Thermal" of the art set.
 */
public class ThermalFilter extends CameraFilter {

    public ThermalFilter(Context context, int thumb) {
        super("Thermal", R.drawable.filter_thumb_art1, thumb);
    }
}
