/*
 * Bundles picture parameters into one Parcelable: size, flip, blur center and radius, vignette and
 * color temperature levels, an AutoLevelClipData, mirror and collage flags, and a
 * CameraViewLayoutInfo. The constructor fills all but the last three, which only their setters
 * change, and everything is read back through getters. writeToParcel and the Parcel constructor
 * must walk the fields in one fixed order that differs from the declaration order.
 */
package com.prisario.cameratab.entity;

import android.os.Parcel;
import android.os.Parcelable;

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
    private float centerX;
    private float centerY;
    private float blurRadius;
    private int vignetteProgress;
    private int colorTemperatureProgress;
    /**
     * The two nested objects are written with writeParcelable and read back with their own class
     * loaders. A null reference, such as layoutInfo before setLayoutInfo is called, comes back as
     * null.
     */
    private AutoLevelClipData levelClip;
    private CameraViewLayoutInfo layoutInfo;
    private boolean mirrorEnabled;
    private boolean collage;

    /**
     * Leaves mirrorEnabled and collage false and layoutInfo null until the setters are
     * called.
     */
    public SavePictureData(int width, int height, boolean flipped,
                           float centerX, float centerY, float blurRadius, int vignetteProgress, int colorTemperatureProgress, AutoLevelClipData levelClip) {
        this.width = width;
        this.height = height;
        this.flipped = flipped;
        this.centerX = centerX;
        this.centerY = centerY;
        this.blurRadius = blurRadius;
        this.vignetteProgress = vignetteProgress;
        this.colorTemperatureProgress = colorTemperatureProgress;
        this.levelClip = levelClip;
    }

    /**
     * The Parcel order is width, height, flipped, centerX, centerY, blurRadius, vignetteProgress,
     * colorTemperatureProgress, levelClip, mirrorEnabled, collage, layoutInfo. layoutInfo comes
     * last although it is declared before the two flags.
     */
    protected SavePictureData(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads as
        // true.
        flipped = in.readByte() != 0;
        centerX = in.readFloat();
        centerY = in.readFloat();
        blurRadius = in.readFloat();
        vignetteProgress = in.readInt();
        colorTemperatureProgress = in.readInt();
        levelClip = in.readParcelable(AutoLevelClipData.class.getClassLoader());
        mirrorEnabled = in.readByte() != 0;
        collage = in.readByte() != 0;
        layoutInfo = in.readParcelable(CameraViewLayoutInfo.class.getClassLoader());
    }

    public AutoLevelClipData getLevelClip() {
        return levelClip;
    }

    public float getBlurRadius() {
        return blurRadius;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CameraViewLayoutInfo getLayoutInfo() {
        return layoutInfo;
    }

    public float getCenterX() {
        return centerX;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public float getCenterY() {
        return centerY;
    }

    public int getColorTemperatureProgress() {
        return colorTemperatureProgress;
    }

    public int getVignetteProgress() {
        return vignetteProgress;
    }

    public boolean isCollage() {
        return collage;
    }

    public boolean isFlipped() {
        return flipped;
    }

    public boolean isMirrorEnabled() {
        return mirrorEnabled;
    }

    /**
     * Only layoutInfo, collage and mirrorEnabled have setters; the other fields are fixed after
     * construction.
     */
    public void setLayoutInfo(CameraViewLayoutInfo layoutInfo) {
        this.layoutInfo = layoutInfo;
    }

    public void setCollage(boolean collage) {
        this.collage = collage;
    }

    public void setMirrorEnabled(boolean mirrorEnabled) {
        this.mirrorEnabled = mirrorEnabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (flipped ? 1 : 0));
        dest.writeFloat(centerX);
        dest.writeFloat(centerY);
        dest.writeFloat(blurRadius);
        dest.writeInt(vignetteProgress);
        dest.writeInt(colorTemperatureProgress);
        // The flags value is passed on so the nested objects receive the same write flags.
        dest.writeParcelable(levelClip, flags);
        dest.writeByte((byte) (mirrorEnabled ? 1 : 0));
        dest.writeByte((byte) (collage ? 1 : 0));
        dest.writeParcelable(layoutInfo, flags);
    }
}
