/*
 * Builds the Washout filter by passing its name, a fixed drawable id, the caller's thumb and
 * washout.png to DownloadableFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.DownloadableFilter;

/**
 * "Washout" of the download set: its lookup file is fetched before first use.
 */
public class LatteFilter extends DownloadableFilter {

    public LatteFilter(Context context, int thumb) {
        super("Washout", R.drawable.filter_thumb_download4, thumb, "washout.png");
    }
}
