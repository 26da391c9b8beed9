/*
 * Callbacks from the panorama screen to its module about the preview surface: when it appears, its
 * bounds as it is sized, and each new frame.
 */
package com.prisario.cameratab.module.pano;

/**
 * What the panorama screen tells its module about the preview surface.
 */
public interface CaptureModule {
    /**
     * The surface is there: a preview that waited for it can start.
     */
    void resumeIfPending();

    void setPreviewBounds(int left, int top, int right, int bottom);

    /**
     * A new frame was shown.
     */
    void requestFrameSignal();
}
