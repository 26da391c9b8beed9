/*
 * Guards the camera screens against double taps with two volatile flags and a timestamp that all
 * screens share, and opens the app's store page. Callers set a flag before opening a screen,
 * parseIntent clears both flags when the new screen's intent arrives, and start also resets the
 * throttle clock. runWithCheck reads the flags and the clock before it runs an action.
 */
package app.camera.capture;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

/**
 * Keeps the camera screen from opening a second screen while one it opened is still on its way
 * (a double tap), and opens the store page for rating.
 */
public class ActivityUtils {
    /**
     * Visibility across threads comes from volatile: a flag set on one thread is seen by the next
     * runWithCheck on another.
     */
    private static volatile boolean openingActivity;
    private static volatile boolean settingOpening;
    /**
     * Elapsed-realtime milliseconds of the last action that runWithCheck actually ran. A value of
     * 0 means no action yet, so the first action is never throttled.
     */
    private static long lastActionTime;

    /**
     * A new app session starts: nothing is being opened.
     */
    public static void start(Context context) {
        openingActivity = false;
        settingOpening = false;
        lastActionTime = 0;
    }

    /**
     * Called with the intent of every screen being created or re-delivered: the screen being
     * opened has arrived, so nothing is on its way any more.
     */
    public static void parseIntent(Intent intent) {
        openingActivity = false;
        settingOpening = false;
    }

    public static void setOpeningActivity(boolean opening) {
        openingActivity = opening;
    }

    public static void setSettingOpening(boolean opening) {
        settingOpening = opening;
    }

    /**
     * Runs the action unless the activity is finishing, a screen it opened has not arrived yet,
     * or the last action run here was less than intervalSeconds ago.
     */
    public static void runWithCheck(Activity activity, int intervalSeconds, Runnable action) {
        if (activity.isFinishing() || openingActivity || settingOpening) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Multiplying by 1000L keeps the product in long. Example: intervalSeconds 2, last run at
        // 5,000 and now 6,500 gives 1,500 < 2,000, so the call is skipped. A skipped call does not
        // move lastActionTime, so the window counts from the last action that ran.
        if (lastActionTime != 0 && now - lastActionTime < intervalSeconds * 1000L) {
            return;
        }
        lastActionTime = now;
        action.run();
    }

    /**
     * Opens the app's page in the store app, or in the browser when no store app is installed.
     */
    public static void rateApp(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // When no installed app handles the market scheme, ActivityNotFoundException sends the
            // request to the store's web page instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
