/*
 * Every public overload funnels into the private show. That method picks the hosting activity,
 * turns the duration into milliseconds and hands one ToastRequest to ToastPresenter. Nothing is
 * shown when neither the context nor ActivityTracker offers an activity.
 */
package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.prisario.toast.DefaultToastStyle;
import com.prisario.toast.ToastIds;
import com.prisario.toast.ToastLayout;
import com.prisario.toast.ToastPresenter;
import com.prisario.toast.ToastRequest;

/**
 * Shows a short message over the activity's content through ToastPresenter. A context that is
 * not an activity shows it over the activity on top, if there is one.
 */
public class ToastUtil {
    private static final long SHORT_MILLIS = 2000;
    private static final long LONG_MILLIS = 3500;

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * duration is Toast.LENGTH_SHORT, Toast.LENGTH_LONG or a time in milliseconds.
     */
    public static void show(Context context, int resId, int duration) {
        // The string is resolved from the caller's context, even when the toast later appears over
        // the tracker's top activity.
        show(context, context.getString(resId), duration);
    }

    public static void showText(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    private static void show(Context context, CharSequence text, int duration) {
        // An application or service context falls back to ActivityTracker, which knows about
        // activities only after its init has run.
        Activity activity = context instanceof Activity ? (Activity) context : ActivityTracker.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        // The two Toast constants become 2000 and 3500 ms, and any other value is taken as
        // milliseconds, so 5000 stays 5000. LENGTH_SHORT is 0 and LENGTH_LONG is 1, so a time of 0
        // or 1 ms cannot be asked for.
        long millis = duration == Toast.LENGTH_SHORT ? SHORT_MILLIS : duration == Toast.LENGTH_LONG ? LONG_MILLIS : duration;
        ToastPresenter.showToast(new ToastRequest(activity, ToastIds.toastViewId, text,
                new DefaultToastStyle(), new ToastLayout(), millis));
    }
}
