/*
 * Turns chosen photos into numbered PNG files in the custom sticker folder, one file per photo
 * that decodes. It walks the list backwards so the numbers grow towards the first photo.
 */
package com.prisario.photoeditor.manager;

import android.graphics.Bitmap;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.BitmapFileUtil;
import com.prisario.photoeditor.utils.PathUtils;

import java.io.File;
import java.util.List;

/**
 * Is handed the photos chosen on the photo selection screen. As it is, it makes them custom
 * stickers: each photo, scaled down, becomes a file of the editor's custom sticker folder.
 */
public class PhotoSelectListener {
    /** Longest side a custom sticker is kept at. */
    private static final int STICKER_SIDE = 720;

    /**
     * Called off the main thread with the chosen photos in their order, before the screen closes.
     * The sticker group lists larger file numbers first, so the first photo gets the largest.
     */
    public void onPhotoSelected(List<Photo> photos) {
        File folder = new File(PathUtils.getFolderPath("CustomSticker"));
        // Names start at the current time in milliseconds and count up. For example, photos A and
        // B at time 1000 with no existing files save B as 1000 and A as 1001.
        long name = System.currentTimeMillis();
        for (int i = photos.size() - 1; i >= 0; i--) {
            Bitmap bitmap = BitmapFileUtil.decodeSampled(photos.get(i).getData(), STICKER_SIDE);
            // A photo that cannot be decoded is skipped and takes no number.
            if (bitmap == null) {
                continue;
            }
            // Numbers of stickers added before are not taken again.
            while (new File(folder, String.valueOf(name)).exists()) {
                name++;
            }
            BitmapFileUtil.saveBitmap(bitmap, new File(folder, String.valueOf(name++)), Bitmap.CompressFormat.PNG, true);
        }
    }
}
