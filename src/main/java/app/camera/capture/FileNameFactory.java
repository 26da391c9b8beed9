package app.camera.capture;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names of saved photos, built from the capture time.
 */
public class FileNameFactory {
    public static final String NAME_PREFIX = "IMG_";

    /**
     * The prefix followed by the time down to the millisecond, e.g. "IMG_20240131_235959_042", so
     * shots of one burst get distinct names. No extension.
     */
    public static String createFileName(String prefix, long time) {
        return prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(time));
    }
}
