package com.lb.library;

import java.io.File;

/**
 * Recursive deletion of files and folders.
 */
public class FileUtil {

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles gives null for a plain file, so only folders recurse. The children's results
        // are ignored, and a folder left non-empty makes the final delete return false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
