/*
 * Identifies a tone look by its exact four values. The public constructor packs the tones into an
 * array, indexOf finds the matching row of TONES, and the private constructor takes that row's
 * name and thumbnail from the parallel arrays.
 */
package beauty;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

import java.util.Arrays;

/**
 * Skin tone looks "Beauty4" to "Beauty12" of the people set, each one set of four tone values.
 */
public class ToneBeautyFilter extends CameraFilter {
    /**
     * Rows of TONES, NAMES and THUMBS line up by index, so row 2, {0.33, 0.63, 0.7, 0.35}, is
     * Beauty6 with the people6 thumbnail. Reordering one array alone breaks the pairing.
     */
    private static final float[][] TONES = {
            {0.33f, 0.63f, 0.4f, 0.35f},
            {0.33f, 0.63f, 0.4f, 0.6f},
            {0.33f, 0.63f, 0.7f, 0.35f},
            {0.33f, 0.63f, 0.7f, 0.6f},
            {0.33f, 0.3f, 0.7f, 0.6f},
            {0.0f, 0.99f, 0.7f, 0.6f},
            {0.33f, 0.63f, 0.4f, 0.0f},
            {0.33f, 0.63f, 1.0f, 0.0f},
            {0.33f, 0.63f, 0.4f, 1.0f}};
    private static final String[] NAMES = {"Beauty4", "Beauty5", "Beauty6", "Beauty7", "Beauty8", "Beauty9", "Beauty10", "Beauty11", "Beauty12"};
    private static final int[] THUMBS = {
            R.drawable.filter_thumb_people4,
            R.drawable.filter_thumb_people5,
            R.drawable.filter_thumb_people6,
            R.drawable.filter_thumb_people7,
            R.drawable.filter_thumb_people8,
            R.drawable.filter_thumb_people9,
            R.drawable.filter_thumb_people10,
            R.drawable.filter_thumb_people11,
            R.drawable.filter_thumb_people12};

    public ToneBeautyFilter(Context context, float tone1, float tone2, float tone3, float tone4, int thumb) {
        this(indexOf(new float[]{tone1, tone2, tone3, tone4}), thumb);
    }

    private ToneBeautyFilter(int index, int thumb) {
        super(NAMES[index], THUMBS[index], thumb);
    }

    private static int indexOf(float[] tone) {
        for (int i = 0; i < TONES.length; i++) {
            // Arrays.equals compares floats exactly, by bit pattern, so callers must pass the same
            // float values. For example, 0.330001f matches no row and the constructor throws
            // IllegalArgumentException.
            if (Arrays.equals(TONES[i], tone)) {
                return i;
            }
        }
        throw new IllegalArgumentException("no such tone: " + Arrays.toString(tone));
    }
}
