/*
 * Builds the BlackCat filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "BlackCat" of the sky set.
 */
public class BlackCatFilter extends CameraFilter {

    public BlackCatFilter(Context context, int thumb) {
        super("BlackCat", R.drawable.filter_thumb_sky3, thumb);
    }
}
