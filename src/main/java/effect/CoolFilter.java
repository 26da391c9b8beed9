/*
 * Builds the Cool filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Cool" of the sky set.
 */
public class CoolFilter extends CameraFilter {

    public CoolFilter(Context context, int thumb) {
        super("Cool", R.drawable.filter_thumb_sky12, thumb);
    }
}
