/*
 * Builds the Relief filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Relief" of the art set.
 */
public class ReliefFilter extends CameraFilter {

    public ReliefFilter(Context context, int thumb) {
        super("Relief", R.drawable.filter_thumb_art3, thumb);
    }
}
