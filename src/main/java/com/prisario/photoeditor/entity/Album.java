/*
 * An immutable value holding one album's bucket id, display name, cover path, item count and group
 * type. All fields are set once in the constructor.
 */
package com.prisario.photoeditor.entity;

/**
 * An album as the editor's picker lists it: name, picture path of its cover and number of items.
 * The type is the gallery group type it came from.
 */
public class Album {
    private final int type;
    /**
     * Identifies the bucket, whereas bucketDisplayName is only for showing.
     */
    private final long bucketId;
    private final String bucketDisplayName;
    private final String bucketPath;
    private final int count;

    public Album(int type, long bucketId, String bucketDisplayName, String bucketPath, int count) {
        this.type = type;
        this.bucketId = bucketId;
        this.bucketDisplayName = bucketDisplayName;
        this.bucketPath = bucketPath;
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public long getBucketId() {
        return bucketId;
    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public String getBucketPath() {
        return bucketPath;
    }

    public int getCount() {
        return count;
    }
}
