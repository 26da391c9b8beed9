/*
 * A single check run before opening the editor: an explicit intent for PhotoEditorActivity is
 * resolved, so the answer is false when the manifest lacks that activity.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;
import android.content.Intent;

import com.prisario.photoeditor.activity.PhotoEditorActivity;

public class PhotoEditorUtils {

    /**
     * Whether the photo editor can be opened in this app: its screen is declared and resolves.
     */
    public static boolean isAvailable(Context context) {
        Intent intent = new Intent(context, PhotoEditorActivity.class);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
