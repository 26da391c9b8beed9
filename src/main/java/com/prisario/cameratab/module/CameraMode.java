/*
 * Lists the capture modes that the camera screen can switch between.
 */
package com.prisario.cameratab.module;

public enum CameraMode {
    PRO, PANORAMA, PHOTO, VIDEO, BEAUTY, NIGHT, SHORT_VIDEO
}
