/*
 * Posted 300 ms after a preview restart, it reapplies the group filter and makes the camera view
 * visible again.
 */
package com.prisario.cameratab.module.shortvideo;

class FilterRefreshTask implements Runnable {

    final ResolutionTask task;

    FilterRefreshTask(ResolutionTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.view.updateGroupFilter();
        task.callback.view.setAlpha(1);
    }
}
