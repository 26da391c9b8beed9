/*
 * Fixed daily-set filter that passes its name and the second daily thumbnail to CameraFilter,
 * together with the caller's thumb.
 */
package daily;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "NormalWarm" of the daily set.
 */
public class WarmFilter extends CameraFilter {

    public WarmFilter(Context context, int thumb) {
        super("NormalWarm", R.drawable.filter_thumb_daily2, thumb);
    }
}
