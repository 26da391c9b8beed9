/*
 * Passes the fixed name and preview drawable of one mono filter, with the caller's thumb, to
 * CameraFilter.
 */
package mono;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Steel" of the black-and-white set.
 */
public class PaleFilter extends CameraFilter {

    public PaleFilter(Context context, int thumb) {
        super("Steel", R.drawable.filter_thumb_bw6, thumb);
    }
}
