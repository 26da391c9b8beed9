/*
 * Builds the Fairytale filter by passing its name, a fixed drawable id, the caller's thumb and
 * fairytale.png to DownloadableFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.DownloadableFilter;

/**
 * "Fairytale" of the download set: its lookup file is fetched before first use.
 */
public class FairytaleFilter extends DownloadableFilter {

    public FairytaleFilter(Context context, int thumb) {
        super("Fairytale", R.drawable.filter_thumb_download2, thumb, "fairytale.png");
    }
}
