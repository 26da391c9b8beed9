/*
 * Final UI-thread step of runWhenReady, run after ProcessShotRunnable has set the blur image: it
 * hides the camera view, then runs the listener's callback if there is one. The callback is either
 * called directly or passed to runOnUiThread, as runImmediately selects.
 */
package com.prisario.cameratab.module.video;

class FinishShotRunnable implements Runnable {
    final ProcessShotRunnable processShotRunnable;

    FinishShotRunnable(ProcessShotRunnable processShotRunnable) {
        this.processShotRunnable = processShotRunnable;
    }

    @Override
    public void run() {
        processShotRunnable.listener.view.setAlpha(0f);
        if (processShotRunnable.listener.callback != null) {
            if (processShotRunnable.listener.runImmediately) {
                processShotRunnable.listener.callback.run();
            } else {
                processShotRunnable.listener.videoModule.activity.runOnUiThread(processShotRunnable.listener.callback);
            }
        }
    }
}
