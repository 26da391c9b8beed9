/*
 * Holds the selection screen's settings in a builder whose setters each return this, so the calls
 * can be chained. The mode starts at 0, which is not MODE_MULTIPLE, so it chooses one photo.
 */
package com.prisario.photoeditor.manager.params;

import com.prisario.photoeditor.manager.PhotoSelectListener;

/**
 * How the photo selection screen chooses: one photo or several, at most how many, and who is
 * handed the chosen photos.
 */
public class PhotoSelectParams {
    /** Several photos, numbered in the order chosen; any other mode chooses one photo. */
    public static final int MODE_MULTIPLE = 1;

    private int mode;
    /**
     * Starts at 1 to match the single-photo default. The setter stores any value as given.
     */
    private int maxCount = 1;
    private PhotoSelectListener listener;

    public PhotoSelectParams setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public PhotoSelectParams setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public PhotoSelectParams setListener(PhotoSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public PhotoSelectListener getListener() {
        return listener;
    }
}
