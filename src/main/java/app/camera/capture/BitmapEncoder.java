/*
 * Stamps and compresses a captured photo. encode reads the settings singleton, hands the photo to
 * ExposureTimeParser.drawWatermark for the stamps and overlay, and compresses the result to JPEG
 * in memory.
 */
package app.camera.capture;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

/**
 * Turns a processed photo into the JPEG bytes that are saved.
 */
public class BitmapEncoder {

    /**
     * Draws the stamps the settings ask for (date, the address as location, the custom text) and
     * the overlay onto the photo, oriented for the given rotation, and compresses it as JPEG at
     * the quality setting.
     */
    public static byte[] encode(Bitmap bitmap, int rotation, String address, long dateTaken, Bitmap overlay, String customText) {
        CameraPreferences preferences = CameraPreferences.getInstance();
        // The location stamp is requested only when its setting is on and an address exists, so a
        // null or empty address drops it.
        boolean location = preferences.isLocationWatermark() && !TextUtils.isEmpty(address);
        Bitmap stamped = ExposureTimeParser.drawWatermark(bitmap, rotation, dateTaken, address, location,
                preferences.isDateWatermark(), overlay, customText);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        stamped.compress(Bitmap.CompressFormat.JPEG, preferences.getImageQuality(), out);
        return out.toByteArray();
    }
}
