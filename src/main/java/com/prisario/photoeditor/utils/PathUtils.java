package com.prisario.photoeditor.utils;

import com.prisario.photoeditor.manager.PhotoEditor;

import java.io.File;

/**
 * Folders of the editor's own files, below the app's files folder.
 */
public class PathUtils {

    public static String getFolderPath(String name) {
        return new File(PhotoEditor.getContext().getFilesDir(), name).getPath();
    }
}
