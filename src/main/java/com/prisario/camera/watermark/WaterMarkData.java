package com.prisario.camera.watermark;

/**
 * One watermark the photo mode can lay over its pictures: what it shows, its name and its icon.
 */
public class WaterMarkData {
    public static final int TYPE_DATE = 1;
    public static final int TYPE_LOCATION = 2;
    public static final int TYPE_TEXT = 3;

    private final int type;
    private final int nameRes;
    private final String iconPath;

    public WaterMarkData(int type, int nameRes, String iconPath) {
        this.type = type;
        this.nameRes = nameRes;
        this.iconPath = iconPath;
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
