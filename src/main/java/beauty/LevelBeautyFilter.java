/*
 * Maps a level to a fixed filter: the public constructor finds the level's position in LEVELS, and
 * the private one uses it to pick the name and thumbnail from the parallel arrays.
 */
package beauty;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * Skin smoothing at a fixed level: "Beauty2" (level 5) and "Beauty3" (level 3) of the people set.
 */
public class LevelBeautyFilter extends CameraFilter {
    /**
     * LEVELS, NAMES and THUMBS are parallel: index 0 is level 5, Beauty2, people2; index 1 is
     * level 3, Beauty3, people3. Their order must stay matched.
     */
    private static final int[] LEVELS = {5, 3};
    private static final String[] NAMES = {"Beauty2", "Beauty3"};
    private static final int[] THUMBS = {R.drawable.filter_thumb_people2, R.drawable.filter_thumb_people3};

    public LevelBeautyFilter(Context context, int level, int thumb) {
        this(indexOf(LEVELS, level), thumb);
    }

    private LevelBeautyFilter(int index, int thumb) {
        super(NAMES[index], THUMBS[index], thumb);
    }
}
