/*
 * Hands CameraFilter the fixed name and preview drawable of this mono filter, along with the thumb
 * value the caller gave.
 */
package mono;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Yellowing" of the black-and-white set.
 */
public class YellowingFilter extends CameraFilter {

    public YellowingFilter(Context context, int thumb) {
        super("Yellowing", R.drawable.filter_thumb_bw8, thumb);
    }
}
