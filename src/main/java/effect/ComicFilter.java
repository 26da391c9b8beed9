/*
 * Builds the Toon filter from a fixed drawable id and the caller's thumb; it needs no context.
 */
package effect;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Toon" of the art set.
 */
public class ComicFilter extends CameraFilter {

    public ComicFilter(int thumb) {
        super("Toon", R.drawable.filter_thumb_art18, thumb);
    }
}
