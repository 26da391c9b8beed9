/*
 * Logs caught exceptions at error level only while DEBUG is on; otherwise they are dropped without
 * output.
 */
package com.lb.library;

import android.util.Log;

public class LogUtil {
    /**
     * Debug logging switch; the application sets it at start.
     */
    public static boolean DEBUG = false;
    /**
     * Developer checks (test toasts and the like); off in normal runs.
     */
    public static final boolean DEV_CHECK = false;

    public static void logException(String tag, Throwable e) {
        if (DEBUG) {
            // Passing e as the third argument adds its stack trace after the one-line description.
            Log.e(tag, ExceptionUtil.describe(e), e);
        }
    }
}
