/*
 * Single-method callback; the result object says whether an update was found.
 */
package com.prisario.update;

/**
 * Receives the outcome of UpdateManager.checkUpdateInSettings.
 */
public interface UpdateResultCallback {

    void onResult(UpdateResult result);
}
