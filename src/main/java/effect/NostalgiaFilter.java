/*
 * Builds the NOSTALGIA filter by passing its name, a fixed drawable id and the caller's thumb on
 * to CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "NOSTALGIA" of the daily set.
 */
public class NostalgiaFilter extends CameraFilter {

    public NostalgiaFilter(Context context, int thumb) {
        super("NOSTALGIA", R.drawable.filter_thumb_daily3, thumb);
    }
}
