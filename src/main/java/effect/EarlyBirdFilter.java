/*
 * Builds the EarlyBird filter by passing its name, a fixed drawable id and the caller's thumb on
 * to CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "EarlyBird" of the natural set.
 */
public class EarlyBirdFilter extends CameraFilter {

    public EarlyBirdFilter(Context context, int thumb) {
        super("EarlyBird", R.drawable.filter_thumb_natural10, thumb);
    }
}
