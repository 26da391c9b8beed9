/*
 * Turns a blend texture id into one of eighteen named multiply-blend variants. The public
 * constructor looks up the texture's position in TEXTURES, and the private constructor uses that
 * one index both to build the name and to pick the drawable in THUMBS. A texture and its thumbnail
 * are therefore tied only by sharing an index, not by any explicit pairing.
 */
package effect;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import filter.CameraFilter;

/**
 * Multiply blends of the colorful set: "MultiplyBlend" to "MultiplyBlend17", each with its own
 * texture (a raw image or a gradient drawable) mixed at its own strength.
 */
public class BlendFilter extends CameraFilter {
    /**
     * Order matters here: entry i selects name suffix i and THUMBS[i], so adding, removing or
     * reordering a texture needs the same change in THUMBS. Both arrays hold eighteen entries.
     */
    private static final int[] TEXTURES = {
            R.raw.blend1,
            R.raw.blend2,
            R.raw.blend3,
            R.raw.blend4,
            R.drawable.graduient_background0,
            R.drawable.graduient_background1,
            R.drawable.graduient_background2,
            R.drawable.graduient_background3,
            R.drawable.graduient_background4,
            R.drawable.graduient_background5,
            R.drawable.graduient_background6,
            R.drawable.graduient_background7,
            R.drawable.graduient_background8,
            R.drawable.graduient_background9,
            R.drawable.graduient_background10,
            R.drawable.graduient_background11,
            R.drawable.graduient_background12,
            R.drawable.graduient_background13};
    private static final int[] THUMBS = {
            R.drawable.filter_thumb_colorful1,
            R.drawable.filter_thumb_colorful2,
            R.drawable.filter_thumb_colorful3,
            R.drawable.filter_thumb_colorful4,
            R.drawable.filter_thumb_colorful5,
            R.drawable.filter_thumb_colorful6,
            R.drawable.filter_thumb_colorful7,
            R.drawable.filter_thumb_colorful8,
            R.drawable.filter_thumb_colorful9,
            R.drawable.filter_thumb_colorful10,
            R.drawable.filter_thumb_colorful11,
            R.drawable.filter_thumb_colorful12,
            R.drawable.filter_thumb_colorful13,
            R.drawable.filter_thumb_colorful14,
            R.drawable.filter_thumb_colorful15,
            R.drawable.filter_thumb_colorful16,
            R.drawable.filter_thumb_colorful17,
            R.drawable.filter_thumb_colorful18};

    public BlendFilter(Context context, int texture, int mix, int thumb) {
        this(indexOf(TEXTURES, texture), thumb);
    }

    /**
     * Index 0 keeps the bare name, so suffixes start at 1. For example, index 4 (the first
     * gradient drawable) gives MultiplyBlend4 with filter_thumb_colorful5, and index 17 gives
     * MultiplyBlend17.
     */
    private BlendFilter(int index, int thumb) {
        super(index == 0 ? "MultiplyBlend" : "MultiplyBlend" + index, THUMBS[index], thumb);
    }
}
