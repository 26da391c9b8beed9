/*
 * Static helpers over java.io.File: null-tolerant path checks, a flat walk of a folder's files,
 * and the local paths where a downloaded sticker or background group's files are expected. Nothing
 * is cached; each call reads the file system or builds strings anew.
 */
package com.prisario.photoeditor.utils;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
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

    /**
     * A null path gives false instead of throwing, so callers can pass an unset path straight in.
     */
    public static boolean isExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * The files in the folder (not the folders), and with recursive those of its sub-folders too.
     */
    public static List<File> listFiles(File folder, boolean recursive) {
        List<File> files = new ArrayList<>();
        // listFiles returns null when the folder is not a directory or cannot be read; that case
        // gives an empty list rather than an exception.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile()) {
                    files.add(child);
                } else if (recursive) {
                    // A sub-folder's files are added where the sub-folder falls in the listing, so
                    // the result is depth-first.
                    files.addAll(listFiles(child, true));
                }
            }
        }
        return files;
    }

    /**
     * Where the files of a downloaded group lie: its folder below the download root (type 1
     * stickers, else backgrounds), each under the last part of its URL.
     */
    public static List<String> getLocalPaths(List<ResourceBean.GroupBean.DataListBean> dataList, String groupName, int type) {
        String folder = DownloadHelper.baseDir + (type == 1 ? "/Sticker/" : "/Background/") + groupName;
        List<String> paths = new ArrayList<>();
        for (ResourceBean.GroupBean.DataListBean data : dataList) {
            // The name is everything after the last '/': ".../pack/heart.png" becomes
            // <folder>/heart.png. A URL with no '/' is used whole, since lastIndexOf gives -1 and
            // the cut starts at 0.
            paths.add(folder + "/" + data.getUrl().substring(data.getUrl().lastIndexOf('/') + 1));
        }
        return paths;
    }
}
