/*
 * A lazily created singleton over BasePreferences: each getter reads one key of the file with its
 * default, and only the night-mode flag is written here.
 */
package com.prisario.gallery.util;

import android.content.res.Resources;

import preference.BasePreferences;

/**
 * The gallery's view, sort and column settings and the app's night-mode flag, in one named
 * preference file.
 */
public class GalleryPreference extends BasePreferences {
    /**
     * volatile, so that a thread passing the unlocked null check sees a fully built instance.
     */
    private static volatile GalleryPreference instance;

    private GalleryPreference() {
        super("gallery_preference");
    }

    public static GalleryPreference getInstance() {
        // The second check inside the lock stops two threads that both saw null from each building
        // an instance.
        if (instance == null) {
            synchronized (GalleryPreference.class) {
                if (instance == null) {
                    instance = new GalleryPreference();
                }
            }
        }
        return instance;
    }

    public int getAlbumViewMode() {
        return getInt("album_view_mode", 0);
    }

    public int getPhotoViewMode() {
        return getInt("photo_view_mode", 0);
    }

    /**
     * Stored as text; "0" when nothing is stored.
     */
    public String getAlbumSortType() {
        return getString("album_sort_type", "0");
    }

    public String getPhotoSortType() {
        return getString("photo_sort_type", "0");
    }

    public boolean isAlbumSortAscending() {
        return getBoolean("album_sort_ascending", false);
    }

    public boolean isPhotoSortAscending() {
        return getBoolean("photo_sort_ascending", false);
    }

    public boolean isShowHidden() {
        return getBoolean("show_hidden", false);
    }

    public boolean isShowDateGroup() {
        // Date grouping is the one flag that is on when nothing is stored.
        return getBoolean("show_date_group", true);
    }

    /**
     * 0 means the user chose no count.
     */
    public int getColumnCount() {
        return getInt("column_count", 0);
    }

    /**
     * 6 columns on a tablet (smaller screen side of 600dp or more), 3 otherwise.
     */
    public int getDefaultColumnCount() {
        // Uses the same 600dp rule as GalleryUtil.isTablet, but reads it from the system resources
        // rather than from an app context.
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600 ? 6 : 3;
    }

    /**
     * Seconds each photo shows in a slide show.
     */
    public int getSlideInterval() {
        return getInt("slide_interval", 3);
    }

    public boolean isNightMode() {
        return getBoolean("night_mode", false);
    }

    public void setNightMode(boolean nightMode) {
        putBoolean("night_mode", nightMode);
    }
}
