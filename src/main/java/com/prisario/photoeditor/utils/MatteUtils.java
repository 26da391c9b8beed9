/*
 * Fixed table of the four matte drawables, picked by index from 0 to 3.
 */
package com.prisario.photoeditor.utils;

import camera.pro.video.beauty.camera.R;

/**
 * The mattes a background can take.
 */
public class MatteUtils {
    public static final int[] matteDrawables = {R.drawable.matte_1, R.drawable.matte_2, R.drawable.matte_3, R.drawable.matte_4};
}
