/*
 * Mutable holder filled by the update check; hasUpdate is false until setUpdateAvailable(true) is
 * called.
 */
package com.prisario.update;

/**
 * Outcome of the silent update check of the settings screen.
 */
public class UpdateResult {

    private boolean updateAvailable;

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public boolean hasUpdate() {
        return updateAvailable;
    }
}
