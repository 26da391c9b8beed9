/*
 * Finishes the frame-capture sequence on the UI thread. The camera view is made fully transparent,
 * and then the afterShot runnable carried by BlurShotCallback runs. It runs on a ThreadUtil worker
 * when viaThreadUtil is set and inline on the UI thread otherwise, and a null afterShot is
 * skipped.
 */
package com.prisario.cameratab.module.photo;

import app.camera.capture.ThreadUtil;

class BlurDoneTask implements Runnable {
    final BlurBitmapTask blurBitmapTask;

    BlurDoneTask(BlurBitmapTask blurBitmapTask) {
        this.blurBitmapTask = blurBitmapTask;
    }

    @Override
    public void run() {
        this.blurBitmapTask.blurShotCallback.cameraView.setAlpha(0.0f);
        if (this.blurBitmapTask.blurShotCallback.afterShot != null) {
            if (this.blurBitmapTask.blurShotCallback.viaThreadUtil) {
                ThreadUtil.execute(this.blurBitmapTask.blurShotCallback.afterShot);
            } else {
                this.blurBitmapTask.blurShotCallback.afterShot.run();
            }
        }
    }
}
