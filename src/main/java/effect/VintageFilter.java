/*
 * Declares the Vintage download filter, whose lookup file is named vintage.png.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.DownloadableFilter;

/**
 * "Vintage" of the download set: its lookup file is fetched before first use.
 */
public class VintageFilter extends DownloadableFilter {

    public VintageFilter(Context context, int thumb) {
        // Thumb 0 keeps filter_thumb_download3, and getDownloadUrl ends in filter/vintage.png.
        super("Vintage", R.drawable.filter_thumb_download3, thumb, "vintage.png");
    }
}
