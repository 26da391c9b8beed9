/*
 * Builds the Toaster filter by passing its name, a fixed drawable id and the caller's thumb on to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Toaster" of the natural set.
 */
public class ToasterFilter extends CameraFilter {

    public ToasterFilter(Context context, int thumb) {
        super("Toaster", R.drawable.filter_thumb_natural12, thumb);
    }
}
