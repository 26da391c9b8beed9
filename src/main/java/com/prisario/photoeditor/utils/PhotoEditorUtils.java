package com.prisario.photoeditor.utils;

import android.content.Context;
import android.content.Intent;

import com.prisario.photoeditor.activity.PhotoEditorActivity;

/**
 * Questions about the photo editor asked from outside it.
 */
public class PhotoEditorUtils {

    /**
     * Whether the editor's screen can be opened in this app, i.e. it is declared and enabled.
     */
    public static boolean isAvailable(Context context) {
        return new Intent(context, PhotoEditorActivity.class).resolveActivity(context.getPackageManager()) != null;
    }
}
