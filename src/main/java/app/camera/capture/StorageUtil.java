/*
 * Works with the save folder named by StorageDirs: it measures free space on that folder's volume
 * and writes a JPEG file, then its EXIF.
 */
package app.camera.capture;

import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import exif.ExifInfo;
import storage.StorageDirs;

/**
 * Writing captured files into the save folder, and its free space.
 */
public class StorageUtil {

    /**
     * Free bytes available to the app on the volume of the save folder (of its nearest existing
     * parent while the folder is not yet made).
     */
    public static long getAvailableSpace() {
        File dir = new File(StorageDirs.getSaveDirectory());
        // The loop climbs to the nearest existing ancestor because StatFs needs a real path: an
        // unmade DCIM/Camera is measured through DCIM. If no ancestor exists, the result is 0.
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            return 0;
        }
        return new StatFs(dir.getPath()).getAvailableBytes();
    }

    /**
     * Writes the JPEG bytes to path (making its folder), then the EXIF values when exif is given.
     * Returns false when the file or its EXIF cannot be written.
     */
    public static boolean writeFile(String path, byte[] data, ExifInfo exif) {
        File file = new File(path);
        File parent = file.getParentFile();
        // A folder that already exists, or one that mkdirs creates, lets the write go on; only a
        // failed mkdirs stops it.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // try-with-resources closes the stream before the EXIF is saved, so saveTo works on the
        // complete file. Any existing file at path is overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            return false;
        }
        if (exif != null) {
            try {
                // When the EXIF save fails the method returns false, but the JPEG bytes already
                // written stay on disk.
                exif.saveTo(path);
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }
}
