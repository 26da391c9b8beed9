/*
 * Version check that answers true on API level 29 and above, the same threshold as SdkUtil's
 * dark-theme check.
 */
package com.lb.library;

import android.os.Build;

public class StorageCompat {

    /**
     * From Android 10 apps reach shared storage only through the media store and the storage
     * access framework.
     */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
