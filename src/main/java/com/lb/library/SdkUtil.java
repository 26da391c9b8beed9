/*
 * Version check that answers true on API level 29 and above.
 */
package com.lb.library;

import android.os.Build;

public class SdkUtil {

    /**
     * The system-wide dark theme exists from Android 10.
     */
    public static boolean isNightModeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
