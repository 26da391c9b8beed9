/*
 * Builds the SkinWhiten filter by passing its name, a fixed drawable id and the caller's thumb on
 * to CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "SkinWhiten" of the daily set.
 */
public class SkinWhitenFilter extends CameraFilter {

    public SkinWhitenFilter(Context context, int thumb) {
        super("SkinWhiten", R.drawable.filter_thumb_daily7, thumb);
    }
}
