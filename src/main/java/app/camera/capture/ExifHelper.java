/*
 * Pulls EXIF out of captured JPEG bytes through ExifInfo and turns its orientation tag into
 * clockwise degrees. getOrientation accepts the null that readExif returns on unreadable bytes and
 * gives 0 for it.
 */
package app.camera.capture;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

import exif.ExifInfo;

/**
 * Reads the EXIF block of captured JPEG bytes.
 */
public class ExifHelper {

    /**
     * The EXIF block of the JPEG, or null when the bytes cannot be read as one.
     */
    public static ExifInfo readExif(byte[] jpeg) {
        ExifInfo exifInfo = new ExifInfo();
        try {
            exifInfo.setSourceData(jpeg);
            return exifInfo;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The clockwise rotation in degrees (0, 90, 180 or 270) that the EXIF orientation asks for; 0
     * without EXIF or orientation.
     */
    public static int getOrientation(ExifInfo exifInfo) {
        String value = exifInfo == null ? null : exifInfo.getAttribute(ExifInterface.TAG_ORIENTATION);
        if (value == null) {
            return 0;
        }
        // Only the three plain rotations map to degrees, so mirrored orientations and
        // ORIENTATION_NORMAL give 0. A tag value that is not a number makes parseInt throw
        // NumberFormatException.
        switch (Integer.parseInt(value.trim())) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
