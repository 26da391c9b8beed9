/*
 * Carries four int layout values as one Parcelable object, which CREATOR rebuilds through the
 * protected Parcel constructor. The fields are public, and the object has no behavior beyond
 * copying them to and from the Parcel.
 */
package com.prisario.cameratab.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The preview's layout parameters in a Parcel, written and read as top margin, gravity, height,
 * width.
 */
public class CameraViewLayoutInfo implements Parcelable {
    public static final Creator<CameraViewLayoutInfo> CREATOR = new Creator<CameraViewLayoutInfo>() {
        @Override
        public CameraViewLayoutInfo createFromParcel(Parcel in) {
            return new CameraViewLayoutInfo(in);
        }

        @Override
        public CameraViewLayoutInfo[] newArray(int size) {
            return new CameraViewLayoutInfo[size];
        }
    };
    public int topMargin;
    public int gravity;
    public int height;
    public int width;

    /**
     * Arguments come in the same order as the Parcel layout, height before width, so a call that
     * passes width first swaps the two without any error.
     */
    public CameraViewLayoutInfo(int topMargin, int gravity, int height, int width) {
        this.topMargin = topMargin;
        this.gravity = gravity;
        this.height = height;
        this.width = width;
    }

    protected CameraViewLayoutInfo(Parcel in) {
        topMargin = in.readInt();
        gravity = in.readInt();
        height = in.readInt();
        width = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(topMargin);
        dest.writeInt(gravity);
        dest.writeInt(height);
        dest.writeInt(width);
    }
}
