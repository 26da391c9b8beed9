/*
 * Builds the TileMosaic filter by passing its name, a fixed drawable id and the caller's thumb on
 * to CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "TileMosaic" of the art set.
 */
public class TileMosaicFilter extends CameraFilter {

    public TileMosaicFilter(Context context, int thumb) {
        super("TileMosaic", R.drawable.filter_thumb_art7, thumb);
    }
}
