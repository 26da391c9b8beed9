/*
 * Holds one static check of the screen configuration.
 */
package com.prisario.gallery.util;

import android.content.Context;

public class GalleryUtil {

    /** A device whose smaller screen side is at least 600dp counts as a tablet. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
