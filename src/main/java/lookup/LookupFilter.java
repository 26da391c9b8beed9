/*
 * Turns a raw lookup table id into a filter by finding its position in TABLES. That position also
 * picks the name from NAMES and the default thumbnail from THUMBS, so the three arrays must keep
 * the same length and order.
 */
package lookup;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * The food lookups "Lookup_Fruit" to "Lookup_Salads", one raw lookup image each.
 */
public class LookupFilter extends CameraFilter {
    private static final int[] TABLES = {
            R.raw.lut_fruit,
            R.raw.lut_yummy,
            R.raw.lut_pasta,
            R.raw.lut_fish,
            R.raw.lut_crispy,
            R.raw.lut_meat,
            R.raw.lut_salads};
    private static final String[] NAMES = {
            "Lookup_Fruit", "Lookup_Yummy", "Lookup_Pasta", "Lookup_Fish", "Lookup_Crispy", "Lookup_Meat", "Lookup_Salads"};
    private static final int[] THUMBS = {
            R.drawable.filter_thumb_food17,
            R.drawable.filter_thumb_food18,
            R.drawable.filter_thumb_food19,
            R.drawable.filter_thumb_food20,
            R.drawable.filter_thumb_food21,
            R.drawable.filter_thumb_food22,
            R.drawable.filter_thumb_food23};

    public LookupFilter(int table, Context context, int thumb) {
        // An id not in TABLES throws IllegalArgumentException; for example, R.raw.lut_pasta is
        // index 2 and gives "Lookup_Pasta" with filter_thumb_food19.
        this(indexOf(TABLES, table), thumb);
    }

    private LookupFilter(int index, int thumb) {
        super(NAMES[index], THUMBS[index], thumb);
    }
}
