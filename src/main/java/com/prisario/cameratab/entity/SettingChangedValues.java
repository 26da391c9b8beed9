package com.prisario.cameratab.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Twenty-one flags, all false by default, each carried as one byte. One new flag needs a field, a
 * read and a write at the same position.
 */
public class SettingChangedValues implements Parcelable {
    public static final Creator<SettingChangedValues> CREATOR = new Creator<SettingChangedValues>() {
        @Override
        public SettingChangedValues createFromParcel(Parcel in) {
            return new SettingChangedValues(in);
        }

        @Override
        public SettingChangedValues[] newArray(int size) {
            return new SettingChangedValues[size];
        }
    };
    public boolean autoFocus = false;
    public boolean flash = false;
    public boolean gridEnabled = false;
    public boolean shutterSound = false;
    public boolean stabilization = false;
    public boolean noiseReduction = false;
    public boolean hdr = false;
    public boolean faceDetection = false;
    public boolean timestamp = false;
    public boolean watermark = false;
    public boolean location = false;
    public boolean mirror = false;
    public boolean sound = false;
    public boolean audio = false;
    public boolean fullscreenPreview = false;
    public boolean volumeKey = false;
    public boolean soundEffect = false;
    public boolean vibration = false;
    public boolean confirmSave = false;
    public boolean showLevel = false;
    public boolean keepScreenOn = false;

    public SettingChangedValues() {
    }

    /**
     * Read order must match writeToParcel exactly. A missing or swapped line shifts every later
     * flag onto the wrong field.
     */
    protected SettingChangedValues(Parcel in) {
        autoFocus = in.readByte() != 0;
        flash = in.readByte() != 0;
        gridEnabled = in.readByte() != 0;
        shutterSound = in.readByte() != 0;
        stabilization = in.readByte() != 0;
        noiseReduction = in.readByte() != 0;
        hdr = in.readByte() != 0;
        faceDetection = in.readByte() != 0;
        timestamp = in.readByte() != 0;
        watermark = in.readByte() != 0;
        location = in.readByte() != 0;
        mirror = in.readByte() != 0;
        sound = in.readByte() != 0;
        audio = in.readByte() != 0;
        fullscreenPreview = in.readByte() != 0;
        volumeKey = in.readByte() != 0;
        soundEffect = in.readByte() != 0;
        vibration = in.readByte() != 0;
        confirmSave = in.readByte() != 0;
        showLevel = in.readByte() != 0;
        keepScreenOn = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as 1 or 0. On read, any nonzero byte counts as true.
        dest.writeByte((byte) (autoFocus ? 1 : 0));
        dest.writeByte((byte) (flash ? 1 : 0));
        dest.writeByte((byte) (gridEnabled ? 1 : 0));
        dest.writeByte((byte) (shutterSound ? 1 : 0));
        dest.writeByte((byte) (stabilization ? 1 : 0));
        dest.writeByte((byte) (noiseReduction ? 1 : 0));
        dest.writeByte((byte) (hdr ? 1 : 0));
        dest.writeByte((byte) (faceDetection ? 1 : 0));
        dest.writeByte((byte) (timestamp ? 1 : 0));
        dest.writeByte((byte) (watermark ? 1 : 0));
        dest.writeByte((byte) (location ? 1 : 0));
        dest.writeByte((byte) (mirror ? 1 : 0));
        dest.writeByte((byte) (sound ? 1 : 0));
        dest.writeByte((byte) (audio ? 1 : 0));
        dest.writeByte((byte) (fullscreenPreview ? 1 : 0));
        dest.writeByte((byte) (volumeKey ? 1 : 0));
        dest.writeByte((byte) (soundEffect ? 1 : 0));
        dest.writeByte((byte) (vibration ? 1 : 0));
        dest.writeByte((byte) (confirmSave ? 1 : 0));
        dest.writeByte((byte) (showLevel ? 1 : 0));
        dest.writeByte((byte) (keepScreenOn ? 1 : 0));
    }
}
