/*
 * Keeps three parallel arrays (filter names, icon ids and title ids) whose entries match by index.
 * The tool at position i of the adjust list uses NAMES[i], ICONS[i] and TITLES[i], so adding a
 * tool means adding to all three at the same index.
 */
package com.prisario.photoeditor.utils;

import camera.pro.video.beauty.camera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Icons and names of the adjust tools, in the order of the adjust list (see {@link #getNames()}).
 */
public class AdjustResources {
    private static final String[] NAMES = {"Brightness", "Contrast", "Saturation", "Warmth", "Sharpen", "Vignette"};
    private static final int[] ICONS = {R.drawable.ic_adjust_brightness, R.drawable.ic_adjust_contrast, R.drawable.ic_adjust_saturation,
            R.drawable.ic_adjust_warmth, R.drawable.ic_adjust_sharpen, R.drawable.ic_adjust_vignette};
    private static final int[] TITLES = {R.string.adjust_brightness, R.string.adjust_contrast, R.string.adjust_saturation,
            R.string.adjust_warmth, R.string.adjust_sharpen, R.string.adjust_vignette};

    /** Filter names of the adjust tools. */
    public static String[] getNames() {
        // Returns the array itself, so a caller that writes into it changes the names for every
        // later caller.
        return NAMES;
    }

    /**
     * @param collage whether the list is a collage screen's; the editor's list (false) has all six
     *                tools, and no screen keeps another list
     */
    public static List<Integer> getIconIds(boolean collage) {
        // Each call builds a new boxed list, so callers may change it freely.
        return toList(ICONS);
    }

    public static List<Integer> getNameIds(boolean collage) {
        return toList(TITLES);
    }

    /**
     * Copies the ids in order, keeping the index match with NAMES.
     */
    private static List<Integer> toList(int[] ids) {
        List<Integer> list = new ArrayList<>();
        for (int id : ids) {
            list.add(id);
        }
        return list;
    }
}
