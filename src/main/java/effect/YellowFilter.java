/*
 * Declares the YELLOW filter, a named CameraFilter with no other parameters.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "YELLOW" of the daily set.
 */
public class YellowFilter extends CameraFilter {

    public YellowFilter(Context context, int thumb) {
        // Thumb 0 keeps filter_thumb_daily4.
        super("YELLOW", R.drawable.filter_thumb_daily4, thumb);
    }
}
