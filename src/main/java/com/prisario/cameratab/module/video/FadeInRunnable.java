/*
 * Makes the camera view fully visible again; ApplyShotRunnable posts it 300 ms after restarting
 * the preview.
 */
package com.prisario.cameratab.module.video;

class FadeInRunnable implements Runnable {
    final ApplyShotRunnable applyShotRunnable;

    FadeInRunnable(ApplyShotRunnable applyShotRunnable) {
        this.applyShotRunnable = applyShotRunnable;
    }

    @Override
    public void run() {
        applyShotRunnable.listener.view.setAlpha(1f);
    }
}
