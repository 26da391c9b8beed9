/*
 * Ends a resolution change 300 ms after ResolutionTask restarts the preview. The filter group is
 * reapplied to the camera view, and the view is made opaque again.
 */
package com.prisario.cameratab.module.photo;

class FilterRestoreTask implements Runnable {
    final ResolutionTask resolutionTask;

    FilterRestoreTask(ResolutionTask resolutionTask) {
        this.resolutionTask = resolutionTask;
    }

    @Override
    public void run() {
        this.resolutionTask.filterShotCallback.cameraView.updateGroupFilter();
        this.resolutionTask.filterShotCallback.cameraView.setAlpha(1.0f);
    }
}
