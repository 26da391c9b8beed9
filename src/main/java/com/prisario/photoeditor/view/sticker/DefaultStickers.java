/*
 * Builds a flat list of built-in sticker entries from two parallel tables: one title per section
 * and one drawable id per sticker.
 */
package com.prisario.photoeditor.view.sticker;

import android.content.Context;

import camera.pro.video.beauty.camera.R;

import com.prisario.photoeditor.entity.DefaultSticker;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in stickers, section by section: a title entry, then the section's stickers, each a
 * drawable of the app given by its android.resource address.
 */
public class DefaultStickers {
    private static final String[] TITLES = {"emoji", "shape"};
    /**
     * Row i holds the stickers of TITLES[i], so both arrays must keep the same length and order.
     */
    private static final int[][] STICKERS = {
            {R.drawable.sticker_emoji_1, R.drawable.sticker_emoji_2, R.drawable.sticker_emoji_3, R.drawable.sticker_emoji_4},
            {R.drawable.sticker_shape_1, R.drawable.sticker_shape_2, R.drawable.sticker_shape_3}};

    public static List<DefaultSticker> getStickers(Context context) {
        List<DefaultSticker> stickers = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            // The header gets type 0 and no path; each sticker gets type 1 and an address
            // BitmapSticker.decode can parse. The tables give 9 entries in all.
            stickers.add(new DefaultSticker(0, TITLES[i], null));
            for (int id : STICKERS[i]) {
                stickers.add(new DefaultSticker(1, TITLES[i], "android.resource://" + context.getPackageName() + "/" + id));
            }
        }
        return stickers;
    }
}
