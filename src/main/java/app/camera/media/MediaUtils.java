/*
 * Finds a file's media store row by matching its absolute path against the DATA column of the
 * external files table.
 */
package app.camera.media;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Look-ups in the media store.
 */
public class MediaUtils {

    /**
     * The media store id of the file at path, or -1 when the store has no row for it.
     */
    public static long getMediaId(Context context, String path) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        if (cursor == null) {
            return -1;
        }
        try {
            // Only the first matching row is used, and the cursor is closed in finally whether or
            // not a row exists.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }
}
