package com.prisario.cameratab.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Twenty-one flags, all false by default, each carried as one byte. One new flag needs a field, a
 * read and a write at the same position.
 * <p>
 * Each flag is named after what changed. SettingChangeTracker sets the ones the settings screen
 * reports: photo and video size, save folder, grid lines, vibration feedback, floating shutter
 * button, hold-shutter function, time burst, module name, mode list (edited or reset), auto
 * level, vignette and blur. ResolutionView and VideoResolutionView set resolutionChanged. MoreView
 * sets grid lines again and the rest, watermarkPanelRequested (its watermark button) included.
 * Nothing sets noiseReduction; the modules that read it clear the face boxes.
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
    public boolean photoSizeChanged = false;
    public boolean videoSizeChanged = false;
    public boolean resolutionChanged = false;
    public boolean saveDirChanged = false;
    public boolean gridLinesChanged = false;
    public boolean noiseReduction = false;
    public boolean cameraReductionChanged = false;
    public boolean straightenChanged = false;
    public boolean collageModeChanged = false;
    public boolean collageMenuChanged = false;
    public boolean touchShotChanged = false;
    public boolean vibrationFeedbackChanged = false;
    public boolean floatingShutterButtonChanged = false;
    public boolean holdShutterFunctionChanged = false;
    public boolean timeBurstChanged = false;
    public boolean moduleNameChanged = false;
    public boolean modeListChanged = false;
    public boolean autoLevelChanged = false;
    public boolean vignetteChanged = false;
    public boolean blurChanged = false;
    public boolean watermarkPanelRequested = false;

    public SettingChangedValues() {
    }

    /**
     * Read order must match writeToParcel exactly. A missing or swapped line shifts every later
     * flag onto the wrong field.
     */
    protected SettingChangedValues(Parcel in) {
        photoSizeChanged = in.readByte() != 0;
        videoSizeChanged = in.readByte() != 0;
        resolutionChanged = in.readByte() != 0;
        saveDirChanged = in.readByte() != 0;
        gridLinesChanged = in.readByte() != 0;
        noiseReduction = in.readByte() != 0;
        cameraReductionChanged = in.readByte() != 0;
        straightenChanged = in.readByte() != 0;
        collageModeChanged = in.readByte() != 0;
        collageMenuChanged = in.readByte() != 0;
        touchShotChanged = in.readByte() != 0;
        vibrationFeedbackChanged = in.readByte() != 0;
        floatingShutterButtonChanged = in.readByte() != 0;
        holdShutterFunctionChanged = in.readByte() != 0;
        timeBurstChanged = in.readByte() != 0;
        moduleNameChanged = in.readByte() != 0;
        modeListChanged = in.readByte() != 0;
        autoLevelChanged = in.readByte() != 0;
        vignetteChanged = in.readByte() != 0;
        blurChanged = in.readByte() != 0;
        watermarkPanelRequested = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is written as 1 or 0. On read, any nonzero byte counts as true.
        dest.writeByte((byte) (photoSizeChanged ? 1 : 0));
        dest.writeByte((byte) (videoSizeChanged ? 1 : 0));
        dest.writeByte((byte) (resolutionChanged ? 1 : 0));
        dest.writeByte((byte) (saveDirChanged ? 1 : 0));
        dest.writeByte((byte) (gridLinesChanged ? 1 : 0));
        dest.writeByte((byte) (noiseReduction ? 1 : 0));
        dest.writeByte((byte) (cameraReductionChanged ? 1 : 0));
        dest.writeByte((byte) (straightenChanged ? 1 : 0));
        dest.writeByte((byte) (collageModeChanged ? 1 : 0));
        dest.writeByte((byte) (collageMenuChanged ? 1 : 0));
        dest.writeByte((byte) (touchShotChanged ? 1 : 0));
        dest.writeByte((byte) (vibrationFeedbackChanged ? 1 : 0));
        dest.writeByte((byte) (floatingShutterButtonChanged ? 1 : 0));
        dest.writeByte((byte) (holdShutterFunctionChanged ? 1 : 0));
        dest.writeByte((byte) (timeBurstChanged ? 1 : 0));
        dest.writeByte((byte) (moduleNameChanged ? 1 : 0));
        dest.writeByte((byte) (modeListChanged ? 1 : 0));
        dest.writeByte((byte) (autoLevelChanged ? 1 : 0));
        dest.writeByte((byte) (vignetteChanged ? 1 : 0));
        dest.writeByte((byte) (blurChanged ? 1 : 0));
        dest.writeByte((byte) (watermarkPanelRequested ? 1 : 0));
    }
}
