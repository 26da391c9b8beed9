/*
 * Runs on the UI thread once the blur is set. It hides the camera view, then runs the shot
 * callback's runnable if there is one: on ThreadUtil's executor when postToHandler is true, or
 * inline otherwise.
 */
package com.prisario.cameratab.module.shortvideo;

import app.camera.capture.ThreadUtil;

class BlurDoneTask implements Runnable {

    final BlurBitmapTask task;

    BlurDoneTask(BlurBitmapTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.view.setAlpha(0);
        if (task.callback.runnable != null) {
            if (task.callback.postToHandler) {
                ThreadUtil.execute(task.callback.runnable);
            } else {
                task.callback.runnable.run();
            }
        }
    }
}
