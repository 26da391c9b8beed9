/*
 * Works out status bar, navigation bar and toolbar heights, and sets window flags for layouts that
 * draw behind the system bars. Two public static flags, paddingEnabled and cutoutDetected, are
 * shared across the process. setupImmersive sets cutoutDetected once a display cutout is seen, and
 * getTopInset and setupImmersive read both flags to decide whether views get top padding equal to
 * the status bar height. The status bar height is computed once and then cached. setupImmersive
 * signals OnReadyListener once flags and padding are in place; on Android P and later this can
 * happen a frame later, through a posted check.
 */
package app.camera.capture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.prisario.cameratab.activity.CameraActivity;
import com.lb.library.DensityUtil;

public class SystemBarUtils {
    /**
     * Both flags are static and outlive any one activity. Once cutoutDetected is true, later
     * setupImmersive calls pad views at once instead of checking insets again.
     */
    public static boolean paddingEnabled = false;
    public static boolean cutoutDetected = false;
    private static int statusBarHeight = 0;

    public static int getTopInset(Context context) {
        // Zero unless a cutout was seen or padding is enabled; in either of those cases it is the
        // status bar height.
        return !cutoutDetected && !paddingEnabled ? 0 : getStatusBarHeight(context);
    }

    public static int getNavigationBarHeight(Context context) {
        // Reads the platform dimension by name; a size of 0 or less falls back to 46dp, which is
        // 138px at density 3.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        if (navigationBarHeight > 0) {
            return navigationBarHeight;
        }
        return DensityUtil.dp2px(context, 46.0f);
    }

    public static int getStatusBarHeight(Context context) {
        // The first computed value is cached in a static field, so the density of the first
        // context used fixes the result for every later caller.
        if (statusBarHeight == 0) {
            try {
                // Looks up the internal resource id by reflection; any failure is caught and
                // logged, and the 30dp fallback below then applies.
                Class<?> cls = Class.forName("com.android.internal.R$dimen");
                Object obj = cls.newInstance();
                int resourceId = Integer.parseInt(cls.getField("status_bar_height").get(obj).toString());
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (statusBarHeight <= 0) {
                statusBarHeight = DensityUtil.dp2px(context, 30.0f);
            }
        }
        return statusBarHeight;
    }

    public static int getToolbarHeight(Context context) {
        // 48dp plus the top inset, so 144px at density 3 when no cutout was seen and padding is
        // disabled.
        return DensityUtil.dp2px(context, 48.0f) + getTopInset(context);
    }

    public static void setupImmersive(final Activity activity, final OnReadyListener listener, final View... views) {
        final Window window = activity.getWindow();
        // Pads up front when enabled; on P and later, the cutout path can pad again with the same
        // value.
        if (paddingEnabled) {
            applyTopPadding(activity, views);
        }

        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.P) {
            // Activities other than CameraActivity get a transparent status bar whose background
            // the window draws.
            if (!(activity instanceof CameraActivity)) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }

            final View decorView = window.getDecorView();
            // Root insets exist only once the decor view is attached, so the cutout check is
            // posted to run later. The listener then fires from that runnable, after
            // setupImmersive has returned.
            if (!cutoutDetected) {
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        WindowInsets windowInsets = decorView.getRootWindowInsets();
                        DisplayCutout displayCutout = windowInsets != null ?
                                windowInsets.getDisplayCutout() : null;
                        if (displayCutout != null) {
                            cutoutDetected = true;
                            applyTopPadding(activity, views);
                            if (!(activity instanceof CameraActivity)) {
                                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                            }
                        } else {
                            // Without a cutout, the status bar is hidden with FLAG_FULLSCREEN
                            // instead of being padded around.
                            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        }
                        if (listener != null) {
                            listener.onReady();
                        }
                    }
                });
            } else {
                // A cutout seen earlier in the process means padding and flags are applied at
                // once, and the listener fires before this method returns.
                applyTopPadding(activity, views);
                if (!(activity instanceof CameraActivity)) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                if (listener != null) {
                    listener.onReady();
                }
            }

        } else {
            // Below P there is no cutout check; the window goes fullscreen and the listener fires
            // at once.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (listener != null) {
                listener.onReady();
            }
        }
    }
    public static void setTransparentStatusBar(Activity activity){
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        Window window =  activity.getWindow();
        // Greater than LOLLIPOP_MR1 means API 23 and above: content is laid out behind transparent
        // status and navigation bars. Lower versions use the translucent bar flags instead.
        if(sdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1){
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
            // 支持全面屏
            if(sdkVersion >= Build.VERSION_CODES.O){
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Replaces the top padding of each non-null view with the status bar height and keeps its left
     * and right padding; a null array is ignored.
     */
    public static void applyTopPadding(Activity activity, View... views) {
        if (views != null) {
            int statusBarHeight = getStatusBarHeight(activity);
            for (View view : views) {
                if (view != null) {
                    view.setPadding(view.getPaddingLeft(), statusBarHeight,
                            view.getPaddingRight(), 0);// 底部紧贴
                }
            }
        }
    }

    /**
     * Called once for each setupImmersive call, after its flags and padding have been applied.
     */
    public interface OnReadyListener {
        void onReady();
    }

}
