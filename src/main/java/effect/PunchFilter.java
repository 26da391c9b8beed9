/*
 * Builds the Punch filter by passing its name, a fixed drawable id, the caller's thumb and
 * punch.png to DownloadableFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.DownloadableFilter;

/**
 * "Punch" of the download set: its lookup file is fetched before first use.
 */
public class PunchFilter extends DownloadableFilter {

    public PunchFilter(Context context, int thumb) {
        super("Punch", R.drawable.filter_thumb_download10, thumb, "punch.png");
    }
}
