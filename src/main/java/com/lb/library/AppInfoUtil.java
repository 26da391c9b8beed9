/*
 * Wraps the package-manager lookup of this app's own version code, so callers need not handle the
 * checked lookup exception.
 */
package com.lb.library;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtil {

    /**
     * The installed version code, or 0 when the package cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logException("AppInfoUtil", e);
            return 0;
        }
    }
}
