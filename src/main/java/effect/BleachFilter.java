/*
 * Builds the Bleach filter by passing its name, a fixed drawable id, the caller's thumb and
 * bleach.png to DownloadableFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.DownloadableFilter;

/**
 * "Bleach" of the download set: its lookup file is fetched before first use.
 */
public class BleachFilter extends DownloadableFilter {

    public BleachFilter(Context context, int thumb) {
        super("Bleach", R.drawable.filter_thumb_download6, thumb, "bleach.png");
    }
}
