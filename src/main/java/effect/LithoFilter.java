/*
 * Builds the WashoutColor filter by passing its name, a fixed drawable id, the caller's thumb and
 * washoutcolor.png to DownloadableFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.DownloadableFilter;

/**
 * "WashoutColor" of the download set: its lookup file is fetched before first use.
 */
public class LithoFilter extends DownloadableFilter {

    public LithoFilter(Context context, int thumb) {
        super("WashoutColor", R.drawable.filter_thumb_download5, thumb, "washoutcolor.png");
    }
}
