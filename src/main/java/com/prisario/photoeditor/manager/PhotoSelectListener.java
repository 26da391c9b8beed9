package com.prisario.photoeditor.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.utils.BitmapFileUtil;
import com.prisario.photoeditor.utils.PathUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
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
        long name = System.currentTimeMillis();
        for (int i = photos.size() - 1; i >= 0; i--) {
            Bitmap bitmap = decode(photos.get(i).getData());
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

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeStream(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > STICKER_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decodeStream(path, options);
    }

    private static Bitmap decodeStream(String path, BitmapFactory.Options options) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
