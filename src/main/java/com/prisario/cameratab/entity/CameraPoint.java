/*
 * Holds an x and y float pair that can travel in a Parcel. writeToParcel writes pointX then
 * pointY, and the Parcel constructor reads them back in the same order.
 */
package com.prisario.cameratab.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CameraPoint implements Parcelable {
    public static final Creator<CameraPoint> CREATOR = new Creator<CameraPoint>() {
        @Override
        public CameraPoint createFromParcel(Parcel in) {
            return new CameraPoint(in);
        }

        @Override
        public CameraPoint[] newArray(int size) {
            return new CameraPoint[size];
        }
    };
    public float pointX;
    public float pointY;

    /**
     * Fields are public and mutable, so any holder of a point can change it.
     */
    public CameraPoint(float pointX, float pointY) {
        this.pointX = pointX;
        this.pointY = pointY;
    }

    protected CameraPoint(Parcel in) {
        pointX = in.readFloat();
        pointY = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(pointX);
        dest.writeFloat(pointY);
    }
}
