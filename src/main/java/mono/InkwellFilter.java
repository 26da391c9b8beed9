/*
 * Gives CameraFilter the fixed name and preview drawable of this mono filter, along with the thumb
 * value the caller passed.
 */
package mono;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Inkwell" of the black-and-white set.
 */
public class InkwellFilter extends CameraFilter {

    public InkwellFilter(Context context, int thumb) {
        super("Inkwell", R.drawable.filter_thumb_bw7, thumb);
    }
}
