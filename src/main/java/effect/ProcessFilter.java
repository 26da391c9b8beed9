/*
 * Builds the Process filter by passing its name, a fixed drawable id, the caller's thumb and
 * process.png to DownloadableFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.DownloadableFilter;

/**
 * "Process" of the download set: its lookup file is fetched before first use.
 */
public class ProcessFilter extends DownloadableFilter {

    public ProcessFilter(Context context, int thumb) {
        super("Process", R.drawable.filter_thumb_download9, thumb, "process.png");
    }
}
