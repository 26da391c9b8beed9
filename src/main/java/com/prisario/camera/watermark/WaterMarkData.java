/*
 * Plain value object: type decides how WaterMarkHelper.bindWaterMark renders it, and the download
 * URL and folder serve image watermarks, which read their picture from the folder.
 */
package com.prisario.camera.watermark;

/**
 * One watermark the photo mode can lay over its pictures: what it shows, its name and its icon.
 */
public class WaterMarkData {
    /**
     * Type codes compared in WaterMarkHelper; any value other than TYPE_DATE, TYPE_LOCATION and
     * TYPE_IMAGE is shown as custom text.
     */
    public static final int TYPE_DATE = 1;
    public static final int TYPE_LOCATION = 2;
    public static final int TYPE_TEXT = 3;
    /**
     * A picture from a package on the file host: downloaded, then unpacked into its folder.
     */
    public static final int TYPE_IMAGE = 4;

    private final int type;
    private final int nameRes;
    private final String iconPath;
    /**
     * Stay null when built with the three-argument constructor.
     */
    private String downloadUrl;
    private String folder;

    public WaterMarkData(int type, int nameRes, String iconPath) {
        this.type = type;
        this.nameRes = nameRes;
        this.iconPath = iconPath;
    }

    /**
     * downloadUrl: the zip package holding the picture "mark.png"; folder: where it is unpacked.
     */
    public WaterMarkData(int type, int nameRes, String iconPath, String downloadUrl, String folder) {
        this(type, nameRes, iconPath);
        this.downloadUrl = downloadUrl;
        this.folder = folder;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFolder() {
        return folder;
    }

    public String getImagePath() {
        // Built on each call from folder, e.g. folder a/b gives a/b/mark.png.
        return folder + "/mark.png";
    }

    public int getType() {
        return type;
    }

    public int getNameRes() {
        return nameRes;
    }

    public String getIconPath() {
        return iconPath;
    }
}
