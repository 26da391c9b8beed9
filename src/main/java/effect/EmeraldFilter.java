/*
 * Builds the Emerald filter by passing its name, a fixed drawable id and the caller's thumb on to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Emerald" of the natural set.
 */
public class EmeraldFilter extends CameraFilter {

    public EmeraldFilter(Context context, int thumb) {
        super("Emerald", R.drawable.filter_thumb_natural14, thumb);
    }
}
