package com.prisario.cameratab.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable rectangle bounds, written and read as left, top, right, bottom. Neither constructor
 * checks that left <= right or top <= bottom.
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
    public int left;
    public int top;
    public int right;
    public int bottom;

    public CameraViewLayoutInfo(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    protected CameraViewLayoutInfo(Parcel in) {
        left = in.readInt();
        top = in.readInt();
        right = in.readInt();
        bottom = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(right);
        dest.writeInt(bottom);
    }
}
