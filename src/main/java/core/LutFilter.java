/*
 * Builds one CameraFilter per lookup table from two parallel arrays. TABLES and THUMBS must keep
 * the same length and order, because one index reads both: the table's position in TABLES picks
 * the filter's name and its preview drawable.
 */
package core;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * Colour lookup tables of the movie set ("Lookup" to "Lookup13") and of the food set ("Lookup14" to
 * "Lookup29"), one raw lookup image each.
 */
public class LutFilter extends CameraFilter {
    private static final int[] TABLES = {
            R.raw.lut_movie1,
            R.raw.lut_movie2,
            R.raw.lut_movie3,
            R.raw.lut_movie4,
            R.raw.lut_movie5,
            R.raw.lut_movie6,
            R.raw.lut_movie7,
            R.raw.lut_movie8,
            R.raw.lut_movie9,
            R.raw.lut_movie10,
            R.raw.lut_movie11,
            R.raw.lut_movie12,
            R.raw.lut_movie13,
            R.raw.lut_movie14,
            R.raw.lut_food1,
            R.raw.lut_food2,
            R.raw.lut_food3,
            R.raw.lut_food4,
            R.raw.lut_food5,
            R.raw.lut_food6,
            R.raw.lut_food7,
            R.raw.lut_food8,
            R.raw.lut_food9,
            R.raw.lut_food10,
            R.raw.lut_food11,
            R.raw.lut_food12,
            R.raw.lut_food13,
            R.raw.lut_food14,
            R.raw.lut_food15,
            R.raw.lut_food16};
    private static final int[] THUMBS = {
            R.drawable.filter_thumb_movie1,
            R.drawable.filter_thumb_movie2,
            R.drawable.filter_thumb_movie3,
            R.drawable.filter_thumb_movie4,
            R.drawable.filter_thumb_movie5,
            R.drawable.filter_thumb_movie6,
            R.drawable.filter_thumb_movie7,
            R.drawable.filter_thumb_movie8,
            R.drawable.filter_thumb_movie9,
            R.drawable.filter_thumb_movie10,
            R.drawable.filter_thumb_movie11,
            R.drawable.filter_thumb_movie12,
            R.drawable.filter_thumb_movie13,
            R.drawable.filter_thumb_movie14,
            R.drawable.filter_thumb_food1,
            R.drawable.filter_thumb_food2,
            R.drawable.filter_thumb_food3,
            R.drawable.filter_thumb_food4,
            R.drawable.filter_thumb_food5,
            R.drawable.filter_thumb_food6,
            R.drawable.filter_thumb_food7,
            R.drawable.filter_thumb_food8,
            R.drawable.filter_thumb_food9,
            R.drawable.filter_thumb_food10,
            R.drawable.filter_thumb_food11,
            R.drawable.filter_thumb_food12,
            R.drawable.filter_thumb_food13,
            R.drawable.filter_thumb_food14,
            R.drawable.filter_thumb_food15,
            R.drawable.filter_thumb_food16};

    public LutFilter(int table, Context context, int thumb) {
        // The position passed on comes from indexOf(TABLES, table).
        this(indexOf(TABLES, table), thumb);
    }

    private LutFilter(int index, int thumb) {
        // Index 0 is named "Lookup", not "Lookup0"; any other index is appended to the name. For
        // example, index 14 gives "Lookup14" with THUMBS[14], filter_thumb_food1. The caller's
        // thumb goes to CameraFilter as a separate argument.
        super(index == 0 ? "Lookup" : "Lookup" + index, THUMBS[index], thumb);
    }
}
