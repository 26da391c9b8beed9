/*
 * An immutable holder of one picture's file path, read back through getData.
 */
package com.prisario.photoeditor.entity;

/**
 * A picture the editor can open, told by its file path.
 */
public class Photo {
    private final String data;

    public Photo(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
