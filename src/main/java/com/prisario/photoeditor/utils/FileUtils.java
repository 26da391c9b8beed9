package com.prisario.photoeditor.utils;

import java.io.File;
import java.util.Locale;

/**
 * File and folder helpers shared by the camera, the settings and the photo editor.
 */
public class FileUtils {

    /**
     * The file at the path; null for a null path.
     */
    public static File toFile(String path) {
        return path == null ? null : new File(path);
    }

    /**
     * The media store's bucket id of a folder: the hash of its lower-case path.
     */
    public static int getFolderId(String folderPath) {
        return folderPath.toLowerCase(Locale.ROOT).hashCode();
    }

    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }
}
