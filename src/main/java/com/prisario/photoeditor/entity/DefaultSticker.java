/*
 * An immutable entry whose three fields are fixed in the constructor. Readers use the type to tell
 * a title row from a sticker row.
 */
package com.prisario.photoeditor.entity;

/**
 * An entry of the built-in sticker list: a section title (type 0) or a sticker (type 1) at path.
 */
public class DefaultSticker {
    private final int type;
    private final String title;
    private final String path;

    public DefaultSticker(int type, String title, String path) {
        this.type = type;
        this.title = title;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
