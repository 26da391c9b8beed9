/*
 * Hands CameraFilter this mono filter's fixed name and preview drawable, together with the thumb
 * value the caller supplied.
 */
package mono;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "SelectiveColor" of the black-and-white set.
 */
public class SilenceFilter extends CameraFilter {

    public SilenceFilter(Context context, int thumb) {
        super("SelectiveColor", R.drawable.filter_thumb_bw9, thumb);
    }
}
