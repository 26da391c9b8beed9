/*
 * Builds the Tender filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Tender" of the natural set.
 */
public class TenderFilter extends CameraFilter {

    public TenderFilter(Context context, int thumb) {
        super("Tender", R.drawable.filter_thumb_natural13, thumb);
    }
}
