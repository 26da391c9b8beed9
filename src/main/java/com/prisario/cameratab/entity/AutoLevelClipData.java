/*
 * Holds two angle values as doubles and an int level, and moves them through a Parcel in the order
 * angleX, angleY, level. The Parcel constructor must read in exactly that order.
 */
package com.prisario.cameratab.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AutoLevelClipData implements Parcelable {
    
    public static final Creator<AutoLevelClipData> CREATOR = new Creator<AutoLevelClipData>() {
        @Override
        public AutoLevelClipData createFromParcel(Parcel in) {
            return new AutoLevelClipData(in);
        }

        @Override
        public AutoLevelClipData[] newArray(int size) {
            return new AutoLevelClipData[size];
        }
    };
    public double angleX;
    public double angleY;
    public int level;

    /**
     * Fields start at zero and are set directly, since they are public.
     */
    public AutoLevelClipData() {
    }

    protected AutoLevelClipData(Parcel in) {
        angleX = in.readDouble();
        angleY = in.readDouble();
        level = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(angleX);
        dest.writeDouble(angleY);
        dest.writeInt(level);
    }
}
