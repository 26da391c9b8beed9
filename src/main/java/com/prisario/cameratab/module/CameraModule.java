package com.prisario.cameratab.module;

import com.prisario.cameratab.entity.CameraViewLayoutInfo;
import com.prisario.cameratab.entity.SettingChangedValues;

import filter.CameraFilter;

/**
 * Operations each capture mode provides for camera lifecycle, preview, capture, recording, focus,
 * zoom, rotation and settings, plus deferring work until the mode is ready.
 */
public interface CameraModule

{
    void release();

    void openCamera2();

    void close();

    void resetCamera();

    boolean onBackPressed();

    void lockFocus();

    void unlockFocus();

    void takePicture();

    void startVideoRecording();

    void stopVideoRecording();

    void setZoom(float zoom);

    void focusAt(float x, float y);

    void switchCamera();

    void startPreview();

    void stopPreview();

    CameraViewLayoutInfo getLayoutInfo();

    CameraMode getSettings();

    void applySettings(SettingChangedValues settings);

    CameraFilter getConfig();

    void runWhenReady(Runnable runnable, boolean forRecord);

    void onResume();

    void setCameraRotation(int rotation, boolean uiRotationChanged);

    void onOrientationChanged(int orientation);
}
