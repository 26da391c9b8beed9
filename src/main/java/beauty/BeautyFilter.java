/*
 * Registers the first people-set beauty filter with CameraFilter, giving its name and two
 * thumbnails, and keeps a level set through setBeautyLevel.
 */
package beauty;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * Skin smoothing: "Beauty1" of the people set and the beauty mode's own filter, whose smoothing
 * level follows the beauty slider.
 */
public class BeautyFilter extends CameraFilter {
    private int beautyLevel;

    public BeautyFilter(Context context, int thumb) {
        super("Beauty1", R.drawable.filter_thumb_people1, thumb);
    }

    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
    }
}
