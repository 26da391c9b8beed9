/*
 * A font record whose identity is its name alone. equals and hashCode ignore every other field, so
 * two entries with the same name but different paths or sort count as the same font. Only the sort
 * position can change after construction.
 */
package com.prisario.photoeditor.entity;

/**
 * A font of the text tool. Local fonts (language "Local") come with the app and show their
 * thumbnail; others are unzipped into a folder holding the font and its "preview" picture.
 */
public class FontEntity {
    private final String name;
    private final String language;
    private final String fontPath;
    private final String thumbPath;
    private final String unzipPath;
    /**
     * Place in the user's order, lower first. It is not final so the order can be edited and saved
     * back.
     */
    private int sort;

    public FontEntity(String name, String language, String fontPath, String thumbPath, String unzipPath, int sort) {
        this.name = name;
        this.language = language;
        this.fontPath = fontPath;
        this.thumbPath = thumbPath;
        this.unzipPath = unzipPath;
        this.sort = sort;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public String getFontPath() {
        return fontPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public boolean equals(Object o) {
        // name must not be null, since it is dereferenced directly here and in hashCode.
        return o instanceof FontEntity && name.equals(((FontEntity) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
