/*
 * Declares the operations a camera module offers its callers: opening, closing and stopping
 * capture, shutter and picture actions, focus lock, zoom, camera switching, drag start and end,
 * settings, filter, layout and mode queries, and rotation and orientation updates. It holds no
 * state, and implementations supply all behavior.
 */
package com.prisario.cameratab.module;

import com.prisario.cameratab.entity.CameraViewLayoutInfo;
import com.prisario.cameratab.entity.SettingChangedValues;

import filter.CameraFilter;

public interface CameraModule

{
    void openCamera();

    void stopCapture();

    void close();

    void onShutter();

    boolean onBackPressed();

    void lockFocus();

    void onBlurHidden();

    void takePicture();

    void startSleep();

    void onOpened();

    void setZoom(float zoom);

    void updateLevelSpirit(float pitch, float roll);

    void switchCamera();

    void onDragEnd();

    void onDragStart();

    CameraViewLayoutInfo getLayoutInfo();

    CameraMode getCameraMode();

    void applySettings(SettingChangedValues settings);

    CameraFilter getCurrentFilter();

    void runWhenReady(Runnable runnable, boolean forRecord);

    void onClosed();

    void setCameraRotation(int rotation, boolean uiRotationChanged);

    void onOrientationChanged(int orientation);
}
