/*
 * Builds the NoName filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "NoName" of the natural set.
 */
public class CoralFilter extends CameraFilter {

    public CoralFilter(Context context, int thumb) {
        super("NoName", R.drawable.filter_thumb_natural16, thumb);
    }
}
