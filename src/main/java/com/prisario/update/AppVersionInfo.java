/*
 * Snapshot of the app's own package info, taken through from(). The fields are fixed at creation.
 * A failed lookup still returns an object, with a null version and time 0, which isValid reports
 * as invalid.
 */
package com.prisario.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed version of the app: its version name and when it was installed or last updated.
 * Invalid when the package manager cannot tell.
 */
public class AppVersionInfo {

    private final String version;
    private final long time;

    private AppVersionInfo(String version, long time) {
        this.version = version;
        this.time = time;
    }

    public static AppVersionInfo from(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // lastUpdateTime is in milliseconds since the epoch and equals the install time until
            // the app is first updated.
            return new AppVersionInfo(info.versionName, info.lastUpdateTime);
        } catch (PackageManager.NameNotFoundException e) {
            return new AppVersionInfo(null, 0);
        }
    }

    public boolean isValid() {
        // Also false when the package has no versionName.
        return version != null && time > 0;
    }

    public long getTime() {
        return time;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "AppVersionInfo{version=" + version + ", time=" + time + "}";
    }
}
