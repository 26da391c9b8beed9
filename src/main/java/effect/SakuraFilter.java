/*
 * Builds the Sakura filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Sakura" of the natural set.
 */
public class SakuraFilter extends CameraFilter {

    public SakuraFilter(Context context, int thumb) {
        super("Sakura", R.drawable.filter_thumb_natural1, thumb);
    }
}
