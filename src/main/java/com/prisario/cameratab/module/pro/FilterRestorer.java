/*
 * Runs 300 ms after a resolution change restarts the preview: reapplies the filter group and shows
 * the view again.
 */
package com.prisario.cameratab.module.pro;

class FilterRestorer implements Runnable {
    final ResolutionApplier applier;

    FilterRestorer(ResolutionApplier appl) {
        applier = appl;
    }

    @Override
    public void run() {
        applier.callback.view.updateGroupFilter();
        applier.callback.view.setAlpha(1.0f);
    }
}
