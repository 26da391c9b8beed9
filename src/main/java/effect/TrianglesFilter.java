/*
 * Builds the Triangles filter by passing its name, a fixed drawable id and the caller's thumb to
 * CameraFilter.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * "Triangles" of the art set.
 */
public class TrianglesFilter extends CameraFilter {

    public TrianglesFilter(Context context, int thumb) {
        super("Triangles", R.drawable.filter_thumb_art9, thumb);
    }
}
