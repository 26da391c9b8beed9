/*
 * Collects EXIF values as pairs of tag name and text, then writes them into a saved JPEG.
 * setSourceData copies the photo tags of a source JPEG held in memory. The setters and addTag then
 * add to or overwrite those entries, and saveTo writes every entry to a file on disk. The list of
 * copied tags is built once by reflection over the public TAG_ constants of ExifInterface, leaving
 * out layout tags so the offsets and thumbnail data of the source are never carried over.
 * setSourceData clears everything held, so it must run before the setters or their values are
 * lost.
 */
package exif;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The EXIF block of a photo: the values read from a source JPEG plus the tags added to it. The
 * values are written into a saved JPEG file with {@link #saveTo(String)}.
 */
public class ExifInfo {
    /**
     * These are the only numeric ids that setDateTag and createTag understand; tagName maps any
     * other id to null, and the call then does nothing.
     */
    public static final int MAKE = 0x010F;
    public static final int MODEL = 0x0110;
    public static final int ORIENTATION = 0x0112;
    public static final int DATE_TIME = 0x0132;
    public static final int GPS_PROCESSING_METHOD = 0x001B;

    /**
     * Parts of a tag name that mark file-structure values (offsets, thumbnail, pixel size, raw
     * formats). They describe the source file's layout, not the photo, and are not copied.
     */
    private static final String[] LAYOUT_TAG_PARTS = {"OFFSET", "INTERCHANGE", "THUMBNAIL", "IMAGE_WIDTH",
            "IMAGE_LENGTH", "PIXEL_X", "PIXEL_Y", "STRIP", "ROWS_PER", "IFD", "ORF_", "RW2_", "SUBFILE",
            "COMPRESSION", "BITS_PER_SAMPLE", "SAMPLES_PER_PIXEL", "PHOTOMETRIC", "PLANAR", "XMP", "DNG", "DEFAULT_CROP"};
    /**
     * Built on the first setSourceData call and shared by all instances; getPhotoTags is
     * synchronized so it is built only once.
     */
    private static List<String> photoTags;

    /**
     * A LinkedHashMap keeps insertion order, so saveTo writes tags in the order they were first
     * set. Putting an existing name again replaces its value without moving it.
     */
    private final Map<String, String> attributes = new LinkedHashMap<>();

    /**
     * Takes every photo value of the given JPEG's EXIF block, replacing what was held.
     */
    public void setSourceData(byte[] jpeg) throws IOException {
        ExifInterface source = new ExifInterface(new ByteArrayInputStream(jpeg));
        // Clearing first drops tags set earlier, such as the timestamp, GPS or orientation. A tag
        // missing from the source stays missing instead of keeping an old value.
        attributes.clear();
        for (String tag : getPhotoTags()) {
            String value = source.getAttribute(tag);
            if (value != null) {
                attributes.put(tag, value);
            }
        }
    }

    /**
     * Sets the GPS date and time stamp (UTC) to the given time.
     */
    public void setTimestamp(long millis) {
        // Both stamps are in UTC whatever the device zone is; for example, millis 0 gives
        // 1970:01:01 and 00:00:00.
        attributes.put(ExifInterface.TAG_GPS_DATESTAMP, format("yyyy:MM:dd", millis, TimeZone.getTimeZone("UTC")));
        attributes.put(ExifInterface.TAG_GPS_TIMESTAMP, format("HH:mm:ss", millis, TimeZone.getTimeZone("UTC")));
    }

    /**
     * Sets a date tag to the given time, written in EXIF's "yyyy:MM:dd HH:mm:ss" form in the given
     * time zone.
     */
    public void setDateTag(int tag, long millis, TimeZone timeZone) {
        String name = tagName(tag);
        if (name != null) {
            attributes.put(name, format("yyyy:MM:dd HH:mm:ss", millis, timeZone));
        }
    }

    /**
     * Returns a tag with the value as text, or null for an unknown tag or a null value.
     */
    public ExifTag createTag(int tag, Object value) {
        String name = tagName(tag);
        if (name == null || value == null) {
            return null;
        }
        // String.valueOf turns the value into text, so an Integer 6 becomes "6".
        return new ExifTag(name, String.valueOf(value));
    }

    /**
     * Overwrites any value already held under the same name; a null tag throws a
     * NullPointerException.
     */
    public void addTag(ExifTag tag) {
        attributes.put(tag.name, tag.value);
    }

    /**
     * Sets latitude and longitude with their N/S and E/W references, as degrees, minutes and
     * seconds.
     */
    public void setGpsLocation(double latitude, double longitude) {
        attributes.put(ExifInterface.TAG_GPS_LATITUDE, toRational(latitude));
        // Zero counts as N or E; toRational stores the coordinate without its sign, so the
        // reference alone carries the direction.
        attributes.put(ExifInterface.TAG_GPS_LATITUDE_REF, latitude >= 0 ? "N" : "S");
        attributes.put(ExifInterface.TAG_GPS_LONGITUDE, toRational(longitude));
        attributes.put(ExifInterface.TAG_GPS_LONGITUDE_REF, longitude >= 0 ? "E" : "W");
    }

    /**
     * The value of a tag (by its ExifInterface name), or null when not held.
     */
    public String getAttribute(String name) {
        return attributes.get(name);
    }

    /**
     * Writes every held value into the JPEG file at path.
     */
    public void saveTo(String path) throws IOException {
        // Throws IOException if the file cannot be opened. Nothing is written until saveAttributes
        // runs after all values are set.
        ExifInterface target = new ExifInterface(path);
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            target.setAttribute(entry.getKey(), entry.getValue());
        }
        target.saveAttributes();
    }

    /**
     * The EXIF orientation value for a clockwise rotation in degrees: 90 gives "6", 180 "3",
     * 270 "8", anything else "1" (normal).
     */
    public static String orientationToString(int degrees) {
        // The angle is first brought into 0..359, so -90 becomes 270 and gives "8", and 450
        // becomes 90 and gives "6".
        switch ((degrees % 360 + 360) % 360) {
            case 90:
                return String.valueOf(ExifInterface.ORIENTATION_ROTATE_90);
            case 180:
                return String.valueOf(ExifInterface.ORIENTATION_ROTATE_180);
            case 270:
                return String.valueOf(ExifInterface.ORIENTATION_ROTATE_270);
            default:
                return String.valueOf(ExifInterface.ORIENTATION_NORMAL);
        }
    }

    private static String tagName(int tag) {
        switch (tag) {
            case MAKE:
                return ExifInterface.TAG_MAKE;
            case MODEL:
                return ExifInterface.TAG_MODEL;
            case ORIENTATION:
                return ExifInterface.TAG_ORIENTATION;
            case DATE_TIME:
                return ExifInterface.TAG_DATETIME;
            case GPS_PROCESSING_METHOD:
                return ExifInterface.TAG_GPS_PROCESSING_METHOD;
            default:
                return null;
        }
    }

    private static String format(String pattern, long millis, TimeZone timeZone) {
        // A new formatter on every call means no SimpleDateFormat is shared between threads, and
        // Locale.US keeps the digits ASCII whatever the app language is.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        return format.format(new Date(millis));
    }

    /**
     * Splits the absolute value into whole degrees, whole minutes, and seconds scaled by 10000.
     * For example, 37.7749 gives 37, then 46.494 minutes, so 46, then 29.64 seconds, producing
     * "37/1,46/1,296400/10000".
     */
    private static String toRational(double coordinate) {
        double value = Math.abs(coordinate);
        int degrees = (int) value;
        value = (value - degrees) * 60;
        int minutes = (int) value;
        long seconds = Math.round((value - minutes) * 60 * 10000);
        return degrees + "/1," + minutes + "/1," + seconds + "/10000";
    }

    /**
     * The names of all ExifInterface tags, less those describing the file's layout.
     */
    private static synchronized List<String> getPhotoTags() {
        if (photoTags == null) {
            List<String> tags = new ArrayList<>();
            for (Field field : ExifInterface.class.getFields()) {
                // Keeps only static String fields whose names start with TAG_, which are the names
                // getAttribute and setAttribute take.
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class || !field.getName().startsWith("TAG_")) {
                    continue;
                }
                if (isLayoutTag(field.getName())) {
                    continue;
                }
                try {
                    String tag = (String) field.get(null);
                    // Two constants can hold the same tag name, so duplicates are skipped and each
                    // tag is read and written once.
                    if (!tags.contains(tag)) {
                        tags.add(tag);
                    }
                } catch (IllegalAccessException ignored) {
                    // public static fields are always readable
                }
            }
            photoTags = tags;
        }
        return photoTags;
    }

    private static boolean isLayoutTag(String fieldName) {
        // Matches by substring on the field name; for example, TAG_JPEG_INTERCHANGE_FORMAT is
        // dropped because it contains INTERCHANGE.
        for (String part : LAYOUT_TAG_PARTS) {
            if (fieldName.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
