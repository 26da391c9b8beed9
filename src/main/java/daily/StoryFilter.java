/*
 * Fixed daily-set filter that passes its name and the first daily thumbnail to CameraFilter,
 * together with the caller's thumb.
 */
package daily;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "HighWarm" of the daily set.
 */
public class StoryFilter extends CameraFilter {

    public StoryFilter(Context context, int thumb) {
        super("HighWarm", R.drawable.filter_thumb_daily1, thumb);
    }
}
