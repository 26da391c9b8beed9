/*
 * Builds one ContentValues row describing a file that is already written and inserts it into the
 * external image or video table, chosen by the type argument. The row points at the file through
 * the DATA column.
 */
package app.camera.capture;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Adds a saved photo or video to the media store (storage without scoped access).
 */
public class MediaStoreWriter {

    /**
     * Inserts a row for the file; type 3 is a video (MP4), any other type a JPEG photo. The
     * location is stored when present, the rotation only for photos and the duration only for
     * videos. Returns the new row's uri (null when the
     * provider refuses it).
     */
    public static Uri insert(ContentResolver resolver, String name, long dateTaken, Location location, int rotation,
                             long size, String path, int width, int height, int type, long duration) {
        boolean video = type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        ContentValues values = new ContentValues();
        int dot = name.lastIndexOf('.');
        // TITLE is the name without its last extension: "IMG_1.jpg" gives "IMG_1", while ".jpg"
        // (dot at 0) or a name with no dot stays whole.
        values.put(MediaStore.MediaColumns.TITLE, dot > 0 ? name.substring(0, dot) : name);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken);
        // DATE_TAKEN is in milliseconds and DATE_MODIFIED in seconds, so 5,000 ms becomes 5.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, dateTaken / 1000);
        values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.SIZE, size);
        values.put(MediaStore.MediaColumns.WIDTH, width);
        values.put(MediaStore.MediaColumns.HEIGHT, height);
        // A null location leaves both columns unset rather than writing 0,0.
        if (location != null) {
            values.put(MediaStore.Images.ImageColumns.LATITUDE, location.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, location.getLongitude());
        }
        Uri table;
        if (video) {
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
            table = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            // ORIENTATION stores the clockwise degrees as given, such as 90.
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, rotation);
            table = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        return resolver.insert(table, values);
    }
}
