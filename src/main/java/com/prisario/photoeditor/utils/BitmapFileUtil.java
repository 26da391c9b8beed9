package com.prisario.photoeditor.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes bitmaps to files.
 */
public class BitmapFileUtil {

    /**
     * Writes the bitmap in the given format (quality 100), creating the parent folder when
     * needed; recycle frees the bitmap afterwards. Returns whether the file was written.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, boolean recycle) {
        boolean saved = false;
        File parent = file.getParentFile();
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
        if (!saved) {
            file.delete();
        }
        return saved;
    }
}
