package com.prisario.cameratab.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Capture parameters passed through a Parcel. The Parcel constructor must read fields in exactly
 * the order writeToParcel writes them, or every later field is misread.
 */
public class SavePictureData implements Parcelable {
    public static final Creator<SavePictureData> CREATOR = new Creator<SavePictureData>() {
        @Override
        public SavePictureData createFromParcel(Parcel in) {
            return new SavePictureData(in);
        }

        @Override
        public SavePictureData[] newArray(int size) {
            return new SavePictureData[size];
        }
    };
    private int width;
    private int height;
    private boolean flipped;
    private float rotation;
    private float focus;
    private float exposure;
    private int fps;
    private int bitrate;
    private AutoLevelClipData levelClip;
    private CameraViewLayoutInfo layoutInfo;
    private boolean levelEnabled;
    private boolean mirrorEnabled;

    /**
     * Leaves levelEnabled and mirrorEnabled false and layoutInfo null until the setters are
     * called.
     */
    public SavePictureData(int width, int height, boolean flipped,
                           float rotation, float focus, float exposure, int fps, int bitrate, AutoLevelClipData levelClip) {
        this.width = width;
        this.height = height;
        this.flipped = flipped;
        this.rotation = rotation;
        this.focus = focus;
        this.exposure = exposure;
        this.fps = fps;
        this.bitrate = bitrate;
        this.levelClip = levelClip;
    }

    protected SavePictureData(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        flipped = in.readByte() != 0;
        rotation = in.readFloat();
        focus = in.readFloat();
        exposure = in.readFloat();
        fps = in.readInt();
        bitrate = in.readInt();
        // The nested object's class loader is passed so it can be recreated. A null written by
        // writeParcelable reads back as null.
        levelClip = in.readParcelable(AutoLevelClipData.class.getClassLoader());
        levelEnabled = in.readByte() != 0;
        mirrorEnabled = in.readByte() != 0;
        layoutInfo = in.readParcelable(CameraViewLayoutInfo.class.getClassLoader());
    }

    public AutoLevelClipData getLevelClip() {
        return levelClip;
    }

    public float getExposure() {
        return exposure;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CameraViewLayoutInfo getLayoutInfo() {
        return layoutInfo;
    }

    public float getRotation() {
        return rotation;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public float getFocus() {
        return focus;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getFps() {
        return fps;
    }

    public boolean isMirrorEnabled() {
        return mirrorEnabled;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public boolean isLevelEnabled() {
        return levelEnabled;
    }

    public void setLayoutInfo(CameraViewLayoutInfo layoutInfo) {
        this.layoutInfo = layoutInfo;
    }

    public void setMirrorEnabled(boolean mirrorEnabled) {
        this.mirrorEnabled = mirrorEnabled;
    }

    public void setLevelEnabled(boolean levelEnabled) {
        this.levelEnabled = levelEnabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as one byte, 1 or 0. On read, any nonzero byte counts as true.
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (flipped ? 1 : 0));
        dest.writeFloat(rotation);
        dest.writeFloat(focus);
        dest.writeFloat(exposure);
        dest.writeInt(fps);
        dest.writeInt(bitrate);
        // levelClip and layoutInfo may be null. layoutInfo goes last because it is set after
        // construction.
        dest.writeParcelable(levelClip, flags);
        dest.writeByte((byte) (levelEnabled ? 1 : 0));
        dest.writeByte((byte) (mirrorEnabled ? 1 : 0));
        dest.writeParcelable(layoutInfo, flags);
    }
}
