/*
 * Static path helpers that build folder paths under the application's private files directory,
 * reached through ActivityTracker; nothing here creates folders.
 */
package com.prisario.photoeditor.utils;

import com.lb.library.ActivityTracker;

import java.io.File;

/**
 * Folders of the editor's own files, in the app's private storage.
 */
public class PathUtils {
    /** The editor's base folder (ends with "/"), set by PhotoEditor.init; layout pictures lie below it. */
    public static String basePath;

    /** The path of the named folder (e.g. "CustomSticker"); the folder may not exist yet. */
    public static String getFolderPath(String name) {
        // Needs ActivityTracker to already hold the application.
        return new File(ActivityTracker.getInstance().getApplication().getFilesDir(), name).getPath();
    }
}
