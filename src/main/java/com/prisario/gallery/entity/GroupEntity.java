/*
 * Type and name are fixed at construction, while the bucket id, cover path and count are filled in
 * afterwards through setters and stay 0 or null until then.
 */
package com.prisario.gallery.entity;

/**
 * A group of media: one album (a folder, told by its bucket id) or all media of the device.
 */
public class GroupEntity {
    public static final int TYPE_ALBUM = 0;
    public static final int TYPE_ALL = 14;

    private final int type;
    private final String name;
    /**
     * An album's items carry the same value in ImageEntity.getBucketId.
     */
    private long bucketId;
    private String coverPath;
    private int count;

    public GroupEntity(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    /** Path of the newest item, shown as the group's picture. */
    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
