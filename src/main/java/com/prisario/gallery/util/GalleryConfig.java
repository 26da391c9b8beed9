/*
 * Static fields only, with no instance and no locking; each holds Java's default of 0 or false
 * until the settings are copied in.
 */
package com.prisario.gallery.util;

/**
 * The gallery settings in force, read once from the gallery preferences at start.
 */
public class GalleryConfig {
    public static int albumViewMode;
    public static int photoViewMode;
    public static int albumSortType;
    public static int photoSortType;
    public static boolean albumSortAscending;
    public static boolean photoSortAscending;
    /** Whether albums the user hid are listed too. */
    public static boolean showHidden;
    public static boolean showDateGroup;
    public static int columnCount;
    public static int slideInterval;
    /**
     * Which media are listed: 0 photos and videos, otherwise only the given media store type
     * (1 photos, 3 videos).
     */
    public static int mediaFilter;
}
