/*
 * Final UI-thread step of a snapshot: hides the preview view, then runs the queued action.
 */
package com.prisario.cameratab.module.pro;

import app.camera.capture.ThreadUtil;

class BlurAlphaFinisher implements Runnable {
    final BlurBitmapTask task;

    BlurAlphaFinisher(BlurBitmapTask task) {
        this.task = task;
    }

    public void run() {
        task.callback.view.setAlpha(0.0F);
        // A null action leaves the view hidden; otherwise runInBackground chooses ThreadUtil or
        // this thread.
        if( task.callback.action != null)
        if (task.callback.runInBackground) {
            ThreadUtil.execute(task.callback.action);
        } else {
            task.callback.action.run();
        }
    }
}
