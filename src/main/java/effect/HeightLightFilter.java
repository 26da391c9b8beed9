/*
 * Builds the HeightLight filter by passing its name, a fixed drawable id and the caller's thumb on
 * to CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "HeightLight" of the sky set.
 */
public class HeightLightFilter extends CameraFilter {

    public HeightLightFilter(Context context, int thumb) {
        super("HeightLight", R.drawable.filter_thumb_sky1, thumb);
    }
}
