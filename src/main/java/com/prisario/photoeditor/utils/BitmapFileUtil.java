/*
 * Writes a bitmap through Bitmap.compress and reads image files back at reduced size with
 * BitmapFactory. decodeSampled first decodes the bounds only, then picks a power-of-two sample
 * size and decodes again. Both passes go through decodeStream, which opens a fresh stream each
 * time and returns null on a read error.
 */
package com.prisario.photoeditor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads bitmaps from files and writes them to files.
 */
public class BitmapFileUtil {

    /**
     * Writes the bitmap in the given format (quality 100), creating the parent folder when
     * needed; recycle frees the bitmap afterwards. Returns whether the file was written.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, boolean recycle) {
        boolean saved = false;
        File parent = file.getParentFile();
        // A null parent means the path has no folder part, so the write is tried directly.
        if (parent == null || parent.isDirectory() || parent.mkdirs()) {
            try (OutputStream out = new FileOutputStream(file)) {
                saved = bitmap.compress(format, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (recycle) {
            bitmap.recycle();
        }
        // A failed or partial write is deleted so no broken file is left. This also runs when the
        // folder could not be made.
        if (!saved) {
            file.delete();
        }
        return saved;
    }

    /**
     * Decodes the file, halving it until its longer side is at most maxSide; null when it is no image.
     */
    public static Bitmap decodeSampled(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeStream(path, options);
        // A bounds-only decode returns no bitmap but fills outWidth and outHeight. Non-positive
        // values mean the file is missing or is not an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubling keeps the sample a power of two. For a 4000 by 3000 image with maxSide 1024 the
        // sample goes 1, 2, 4 and stops at 4, since 4000/4 = 1000; integer division rounds down.
        while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        // The second pass decodes real pixels, scaled down by the chosen sample.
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
