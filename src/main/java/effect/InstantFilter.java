/*
 * Builds the Instant filter by passing its name, a fixed drawable id, the caller's thumb and
 * instant.png to DownloadableFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.DownloadableFilter;

/**
 * "Instant" of the download set: its lookup file is fetched before first use.
 */
public class InstantFilter extends DownloadableFilter {

    public InstantFilter(Context context, int thumb) {
        super("Instant", R.drawable.filter_thumb_download8, thumb, "instant.png");
    }
}
