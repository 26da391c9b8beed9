/*
 * Builds the Adore filter by passing its name, a fixed drawable id, the caller's thumb and
 * adore.png to DownloadableFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.DownloadableFilter;

/**
 * "Adore" of the download set: its lookup file is fetched before first use.
 */
public class AdoreFilter extends DownloadableFilter {

    public AdoreFilter(Context context, int thumb) {
        super("Adore", R.drawable.filter_thumb_download1, thumb, "adore.png");
    }
}
