/*
 * An immutable pair of tag name and text value. ExifInfo.createTag makes it and ExifInfo.addTag
 * stores it, which is why the fields and constructor are package-private.
 */
package exif;

/**
 * One EXIF value ready to be added to an {@link ExifInfo}: the tag's name and its value as text.
 */
public class ExifTag {
    final String name;
    final String value;

    ExifTag(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
