/*
 * One callback with no arguments; the view must be asked for its new state.
 */
package com.prisario.camera.view.visible;

/**
 * Told after a view has switched its visibility.
 */
public interface OnVisiableChangedListener {
    void onVisibleChanged();
}
