/*
 * Small activity helpers: start another activity by its class, finish one, and compare the app's
 * signing certificate with an expected hash at run time.
 */
package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class AndroidUtil {

    public static void start(Activity activity, Class<? extends Activity> activityClass) {
        activity.startActivity(new Intent(activity, activityClass));
    }

    public static void end(Activity activity) {
        activity.finish();
    }

    /**
     * Checks the application's signing certificate against the expected hash (the hash code of
     * the first signature). A missing, unreadable or different certificate ends the process.
     */
    @SuppressWarnings("deprecation")
    public static void verify(Context context, int expectedHash) {
        // Starts false, so every path that does not reach a matching comparison, including a
        // caught lookup failure, ends in the kill below.
        boolean valid = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            valid = signatures != null && signatures.length > 0 && signatures[0].hashCode() == expectedHash;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logException("AndroidUtil", e);
        }
        if (!valid) {
            // Ends this process at once; no further code in it runs after this call.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
