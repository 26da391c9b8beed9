/*
 * Builds the BlueCrush filter by passing its name, a fixed drawable id, the caller's thumb and
 * bluecrush.png to DownloadableFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.DownloadableFilter;

/**
 * "BlueCrush" of the download set: its lookup file is fetched before first use.
 */
public class BlueFilter extends DownloadableFilter {

    public BlueFilter(Context context, int thumb) {
        super("BlueCrush", R.drawable.filter_thumb_download7, thumb, "bluecrush.png");
    }
}
