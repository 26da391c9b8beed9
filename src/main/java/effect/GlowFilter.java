/*
 * Builds the EveningGlow filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "EveningGlow" of the daily set.
 */
public class GlowFilter extends CameraFilter {

    public GlowFilter(Context context, int thumb) {
        super("EveningGlow", R.drawable.filter_thumb_daily6, thumb);
    }
}
