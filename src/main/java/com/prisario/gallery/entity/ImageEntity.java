/*
 * A plain holder with no constructor: each field is filled by its setter and keeps 0, 0.0 or null
 * until then. Only type, path, bucket id, bucket name and date taken can be read back here.
 */
package com.prisario.gallery.entity;

/**
 * One photo or video of the media store. The type is the media store's media type (1 photo,
 * 3 video).
 */
public class ImageEntity {
    private long id;
    private int type;
    private String path;
    /**
     * Shared by every item of one album and equal to that album's GroupEntity.getBucketId.
     */
    private long bucketId;
    private String bucketName;
    private long dateTaken;
    private int width;
    private int height;
    private long size;
    private long duration;
    /**
     * Latitude and longitude hold 0.0 until their setters run.
     */
    private double latitude;
    private double longitude;
    private String address;
    private String locationName;

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getBucketId() {
        return bucketId;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
