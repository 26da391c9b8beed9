/*
 * Decides when and how the app offers an in-app update, using UpdateChecker, through a lazily
 * created singleton. There are three entry points. The main screen prompts automatically but is
 * throttled by counters kept in preferences. The manual check shows a progress dialog with a 2
 * second minimum display time and a 5 second timeout. The settings check only reports availability
 * to a callback. Each entry point registers for activity events and keeps its activity, and
 * onActivityEvent clears that reference on state 6 so late asynchronous results find null and
 * stop.
 */
package com.prisario.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.lb.library.ActivityTracker;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenDialog;
import com.lb.library.DensityUtil;
import com.lb.library.ToastUtil;
import com.lb.library.DrawableUtil;
import com.lb.library.DateUtil;
import com.lb.library.progress.CommenProgressDialog;
import com.lb.library.SdkUtil;
import com.lb.library.ViewUtil;
import com.lb.library.LogUtil;
import com.lb.library.MainHandler;

import java.util.HashMap;

import preference.BasePreferences;

public class UpdateManager implements ActivityTracker.ActivityEventListener {

    @SuppressLint("StaticFieldLeak")
    private static UpdateManager instance;
    /**
     * Persists the throttling state across launches: the open count, the dialog count, the last
     * seen version, the last 60-day period and the hide flag.
     */
    private final BasePreferences prefs;
    private final UpdateChecker updateChecker;
    /**
     * Each entry point keeps its own activity, so clearing one in onActivityEvent does not affect
     * a check started from another.
     */
    private Activity mainActivity;
    private Activity progressActivity;
    private Activity callbackActivity;
    /**
     * Holds the elapsedRealtime start of the current manual check. It is set to 0 when that check
     * is cancelled or times out, so stale callbacks see a mismatch and stop.
     */
    private long checkStartTime;
    private UpdateResultCallback resultCallback;

    /**
     * These two flags only feed the developer warnings in checkUpdateWithProgress.
     */
    private boolean mainActivityShown = false; //是否进入了首页
    private boolean settingsChecked = false; //是否进入了设置页面

    private UpdateManager() {
        prefs = new BasePreferences("prisario_app_update");
        updateChecker = new UpdateChecker();
    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                // The second null check, made inside the class lock, stops two first callers from
                // each creating an instance.
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * 处理主页弹出的升级提示
     */
    private void handleUpdateInfo(AppUpdateInfo appUpdateInfo) {
        // Any of these leaves nothing to prompt: the main activity is gone, the check failed, an
        // update is already installed or downloading, or no update exists.
        if (mainActivity == null
                || appUpdateInfo == null
                || appUpdateInfo.installStatus() == InstallStatus.INSTALLED
                || appUpdateInfo.installStatus() == InstallStatus.DOWNLOADING
                || appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
            return;
        }
        // appUpdateType
        int appUpdateType = -1;
        // Flexible is preferred. Immediate is used only when flexible is not allowed, and if
        // neither is allowed the prompt is skipped.
        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            appUpdateType = AppUpdateType.FLEXIBLE;
        } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            appUpdateType = AppUpdateType.IMMEDIATE;
        }
        if (appUpdateType == -1) {
            return;
        }
        // Checked again because reminders can be hidden between the request and this asynchronous
        // result.
        if (isUpdateReminderHidden()) {
            return;
        }
        boolean result = true;
        if (LogUtil.DEBUG) {
            Log.i("UpdateManager", "onUpdateResult appUpdateType:" + appUpdateType);
        }

        // A download that is already finished gets the install dialog instead of the Play flow.
        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            // 下载完成，等待更新
            showUpdateDialog(mainActivity);
        } else {
            // 1059 is passed through as the request code for the started flow.
            result = updateChecker.startUpdateFlow(appUpdateInfo, appUpdateType, mainActivity, 1059);
            if (LogUtil.DEBUG) {
                Log.i("UpdateManager", "onUpdateResult result:" + result);
            }
        }
        // After a prompt, whether the dialog or a started flow, the dialog count rises by one and
        // the open count resets to 0. The next main-screen open is then skipped by the open-count
        // rule. For example, a count of 1 becomes 2, which blocks further prompts in the same
        // period.
        if (result) {
            HashMap<String, Object> map = new HashMap<>();
            int dialogOpenCount = prefs.getInt("KEY_DIALOG_COUNT", 0) + 1;
            map.put("KEY_DIALOG_COUNT", dialogOpenCount);
            map.put("KEY_OPEN_COUNT", 0);
            prefs.putAll(map);
        }

    }

    /**
     * 下载完成后的安装更新弹窗
     */
    private void showUpdateDialog(Activity activity) {
        // Margins and padding are all zeroed, so only the inflated layout sets the dialog's
        // spacing.
        CommenDialog.Builder builder = CommenDialog.Builder.create(activity);
        builder.contentView = activity.getLayoutInflater().inflate(UpdateLayoutIds.dialogLayoutId, null);
        builder.marginHorizontal = 0;
        builder.marginVertical = 0;
        builder.paddingLeft = 0;
        builder.paddingTop = 0;
        builder.paddingRight = 0;
        builder.paddingBottom = 0;
        TextView title = builder.contentView.findViewById(UpdateViewIds.titleId);
        TextView message = builder.contentView.findViewById(UpdateViewIds.messageId);
        TextView updateButton = builder.contentView.findViewById(UpdateViewIds.updateButtonId);
        TextView cancelButton = builder.contentView.findViewById(UpdateViewIds.cancelButtonId);
        // Dark styling applies only when night mode is reported as supported and the current
        // configuration has the night flag set.
        boolean isDark = SdkUtil.isNightModeSupported()
                && (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_YES)
                == Configuration.UI_MODE_NIGHT_YES;
        // The same 2 dp value, converted to pixels, is passed to every drawable built below.
        float dp2 = DensityUtil.dp2px(activity, 2f);
        Drawable background;
        // The light and dark variants differ in the dialog background, the title and message
        // colors and the cancel button's selector. The update button styling below is shared by
        // both.
        if (!isDark) {
            builder.background = DrawableUtil.createRoundDrawable(dp2, Color.WHITE);
            title.setTextColor(-570425344);
            message.setTextColor(-1979711488);
            background = DrawableUtil.createSelector(0x00000000, 0x26000000, dp2);
        } else {
            builder.background = DrawableUtil.createRoundDrawable(dp2, -14671580);
            title.setTextColor(Color.WHITE);
            message.setTextColor(-1275068417);
            background = DrawableUtil.createSelector(0x00000000, 0x26FFFFFF, dp2);
        }
        ViewUtil.setBackground(cancelButton, background);

        updateButton.setTextColor(Color.WHITE);
        ViewUtil.setBackground(updateButton, DrawableUtil.createSelector(-16611745, 0x26FFFFFF, dp2));
        cancelButton.setTextColor(-16611745);

        // Both buttons close every open dialog through dismissAll, not just this one. Only the
        // update button then asks the checker to install the downloaded update.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommenBaseDialog.dismissAll();
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommenBaseDialog.dismissAll();
                updateChecker.completeUpdate();
            }
        });
        CommenDialog.showCommenDialog(activity, builder);
    }

    /**
     * 首页的更新提醒
     * 间隔超过两个月才检测
     * 每两个月内最多弹出2次
     */
    public void checkUpdateInMainActivity(Activity activity, Bundle savedInstanceState) {
        // Set before any early return, so the manual check's developer warning sees that the main
        // screen called this method.
        mainActivityShown = true;
        if (savedInstanceState != null) {
            // 页面重建时不重复检测
            return;
        }
        if (isUpdateReminderHidden()) {
            return;
        }
        // Defaults to 1, so a first launch is eligible. After a prompt handleUpdateInfo sets it to
        // 0, and this branch then skips one open and raises it back to 1.
        int activityOpenCount = prefs.getInt("KEY_OPEN_COUNT", 1);
        if (LogUtil.DEBUG) {
            Log.i("UpdateManager", "checkUpdateInMainActivity activityOpenCount:" + activityOpenCount);
        }
        if (activityOpenCount < 1) {
            prefs.putInt("KEY_OPEN_COUNT", activityOpenCount + 1);
            return;
        }
        AppVersionInfo lastActivityOpen = AppVersionInfo.from(activity);
        long currentTimeMillis = System.currentTimeMillis();
        if (LogUtil.DEBUG) {
            Log.i("UpdateManager", "checkUpdateInMainActivity activityOpenCount:" + lastActivityOpen);
            Log.i("UpdateManager", "checkUpdateInMainActivity nowTime:" + DateUtil.format(currentTimeMillis, null));
        }
        // Continues only when the AppVersionInfo is valid and its time is more than 5184000000 ms,
        // which is 60 days, before now.
        if (!lastActivityOpen.isValid() || currentTimeMillis - lastActivityOpen.getTime() <= 5184000000L) {
            return; //间隔不足两个月
        }
        String lastVersion = prefs.getString("KEY_LAST_VERSION", "");
        // Counts the whole 60-day periods elapsed. For example, 130 days is 11232000000 ms, and
        // 11232000000 / 5184000000 = 2.
        int twoMonthMultiple = (int) ((currentTimeMillis - lastActivityOpen.getTime()) / 5184000000L); //间隔了几个两个月
        // A version that differs from the stored one starts afresh. The version and current period
        // are saved and the dialog count is removed, so it reads 0 below.
        if (!lastActivityOpen.getVersion().equals(lastVersion)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("KEY_LAST_VERSION", lastActivityOpen.getVersion());
            map.put("KEY_LAST_TWO_MONTH_MULTIPLE", twoMonthMultiple);
            prefs.putAllAndRemove(map, "KEY_DIALOG_COUNT");
        }
        // Defaults to the current period, so a missing key counts as no change. When the period
        // moves on, for example from 2 to 3, the dialog count is cleared again.
        int lastTwoMonthMultiple = prefs.getInt("KEY_LAST_TWO_MONTH_MULTIPLE", twoMonthMultiple);
        if (LogUtil.DEBUG) {
            Log.i("UpdateManager", "checkUpdateInMainActivity twoMonthMultiple:" + twoMonthMultiple + " lastTwoMonthMultiple:" + lastTwoMonthMultiple);
        }
        if (lastTwoMonthMultiple != twoMonthMultiple) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("KEY_LAST_TWO_MONTH_MULTIPLE", twoMonthMultiple);
            prefs.putAllAndRemove(map, "KEY_DIALOG_COUNT");
        }
        int dialogOpenCount = prefs.getInt("KEY_DIALOG_COUNT", 0);
        if (LogUtil.DEBUG) {
            Log.i("UpdateManager", "checkUpdateInMainActivity dialogOpenCount:" + dialogOpenCount);
        }
        // The listener and mainActivity are set before the asynchronous check. This lets
        // handleUpdateInfo show the prompt, and lets onActivityEvent drop the activity if it
        // reaches state 6 first.
        if (dialogOpenCount < 2) {
            ActivityTracker.getInstance().addListener(this);
            mainActivity = activity;
            updateChecker.checkUpdate(new UpdateChecker.UpdateResultListener() {
                @Override
                public void onUpdateResult(AppUpdateInfo appUpdateInfo) {
                    handleUpdateInfo(appUpdateInfo);
                }
            });
        }
    }

    /**
     * 带进度的更新检查
     */
    public void checkUpdateWithProgress(final Activity activity) {
        // Developer-only warnings, shown when the main-screen or settings check was never called
        // on this singleton.
        if (LogUtil.DEV_CHECK) {
            if (!mainActivityShown) {
                ToastUtil.showText(activity, "首页没有调用检查更新");
            } else if (!settingsChecked) {
                ToastUtil.showText(activity, "设置界面没有调用News检测");
            }
        }
        ActivityTracker.getInstance().addListener(this);
        progressActivity = activity;
        // Creating the callback stamps checkStartTime and posts the 5 second timeout. A newer
        // manual check overwrites the stamp, so any older callback then ignores its result.
        UpdateCheckCallback checkCallback = new UpdateCheckCallback();
        updateChecker.checkUpdate(checkCallback);
        CommenProgressDialog.Builder builder = CommenProgressDialog.Builder.create(activity);
        builder.message = activity.getString(R.string.checking);
        builder.cancelable = true;
        builder.onDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                checkCallback.onProgressDismiss();
            }
        };
        CommenProgressDialog.showProgressDialog(activity, builder);
    }

    /**
     * 设置页的更新检测（检测完不会提示更新）
     */
    public void checkUpdateInSettings(Activity activity, UpdateResultCallback callback) {
        // Only the latest activity and callback are kept. If this is called again before the first
        // result, both results go to the newer callback.
        settingsChecked = true;
        ActivityTracker.getInstance().addListener(this);
        callbackActivity = activity;
        resultCallback = callback;
        updateChecker.checkUpdate(new UpdateChecker.UpdateResultListener() {
            @Override
            public void onUpdateResult(AppUpdateInfo appUpdateInfo) {
                UpdateResult result = new UpdateResult();
                // Starts true and becomes false for a null result, no allowed update type, an
                // installed update or no available update. A download already in progress still
                // counts as available.
                result.setUpdateAvailable(true);
                // As in the other two checks, an update that allows neither flexible nor
                // immediate is no update.
                if (appUpdateInfo == null
                        || !appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                        && !appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                        || appUpdateInfo.installStatus() == InstallStatus.INSTALLED
                        || appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
                    result.setUpdateAvailable(false);
                }
                // resultCallback is null once onActivityEvent has seen the settings activity reach
                // state 6, so a late result is dropped.
                if (resultCallback != null) {
                    resultCallback.onResult(result);
                }
            }
        });
    }

    @Override
    public void onActivityEvent(ActivityTracker.ActivityEvent event) {
        // On state 6 the matching activity reference is dropped so it is not held afterwards; a
        // progress activity also loses its dialog, a settings page its result callback.
        if (event.getState() == 6) {
            // Contexts are compared by identity. Because of the else-if chain, a context held in
            // two fields only clears the first one that matches.
            if (event.getContext() == mainActivity) {
                mainActivity = null;
            } else if (event.getContext() == progressActivity) {
                CommenBaseDialog.dismissDialogInActivity(progressActivity);
                progressActivity = null;
            } else if (event.getContext() == callbackActivity) {
                callbackActivity = null;
                resultCallback = null;
            }
        }
    }

    /**
     * Links one manual check to its timeout. The object is both the result listener and the
     * Runnable posted as the 5 second timeout. checkStartTime equal to its startTime marks it as
     * the live check.
     */
    private final class UpdateCheckCallback implements UpdateChecker.UpdateResultListener, Runnable {
        private final long startTime;

        private UpdateCheckCallback() {
            startTime = SystemClock.elapsedRealtime();
            checkStartTime = startTime;
            MainHandler.getInstance().postDelayed(this, 5000L);
        }

        @Override
        public void onUpdateResult(final AppUpdateInfo appUpdateInfo) {
            // The timeout is removed even when the result turns out to be stale. This does no
            // harm, because the posted Runnable is this object.
            MainHandler.getInstance().removeCallbacks(this);
            // A result is ignored if its check was cancelled, timed out or replaced by a newer
            // check.
            if (checkStartTime != startTime) {
                return;
            }
            // Keeps the progress dialog visible for at least 2 seconds. A result after 600 ms
            // waits another 1400 ms, while one after 2500 ms is handled at once.
            long ms = 2000 - (SystemClock.elapsedRealtime() - startTime);
            if (ms > 0) {
                MainHandler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleCheckResult(appUpdateInfo);
                    }
                }, ms);
            } else {
                handleCheckResult(appUpdateInfo);
            }
        }

        private void handleCheckResult(AppUpdateInfo appUpdateInfo) {
            // Checked again because the check can be cancelled during the delay.
            if (checkStartTime != startTime) {
                return;
            }
            // progressActivity is null once onActivityEvent has seen it reach state 6.
            if (progressActivity == null) {
                return;
            }
            CommenBaseDialog.dismissDialogInActivity(progressActivity);

            //appUpdateType
            int appUpdateType = -1;
            if (appUpdateInfo != null) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    appUpdateType = AppUpdateType.FLEXIBLE;
                } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    appUpdateType = AppUpdateType.IMMEDIATE;
                }
            }
            // Unlike handleUpdateInfo, every negative outcome here shows a toast, and a download
            // already in progress is reported instead of restarted.
            if (appUpdateInfo == null
                    || appUpdateInfo.installStatus() == InstallStatus.INSTALLED
                    || appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_NOT_AVAILABLE
                    || appUpdateType == -1) {
                ToastUtil.show(progressActivity, R.string.noUpdate);
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADING) {
                ToastUtil.show(progressActivity, R.string.downloading);
            } else {
                boolean result;
                // A finished download is installed directly, without the confirmation dialog used
                // on the main screen.
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    result = updateChecker.completeUpdate();
                } else {
                    result = updateChecker.startUpdateFlow(appUpdateInfo, appUpdateType, progressActivity, 1059);
                    if (LogUtil.DEBUG) {
                        Log.i("UpdateManager", "onCheckUpdateResult result:" + result);
                    }
                }
                // False means the request threw or the flow did not start.
                if (!result) {
                    ToastUtil.show(progressActivity, R.string.updateFailed);
                }
            }
        }

        public void onProgressDismiss() {
            if (LogUtil.DEBUG) {
                Log.i("UpdateManager", "onProgressDialogDismiss");
            }
            // Zeroing the stamp makes both a pending result and a delayed handleCheckResult return
            // early.
            if (checkStartTime > 0) {
                checkStartTime = 0;
                MainHandler.getInstance().removeCallbacks(this);
                if (LogUtil.DEBUG) {
                    Log.i("UpdateManager", "onCheckUpdateResult 关闭进度弹窗取消任务");
                }
            }
        }

        @Override
        public void run() {
            // Runs only when no result arrived within 5 seconds and the check was not cancelled.
            // Silence is treated as no update.
            if (checkStartTime > 0) {
                if (LogUtil.DEBUG) {
                    Log.i("UpdateManager", "onCheckUpdateResult 5秒倒计时结束");
                }
                checkStartTime = 0;
                CommenBaseDialog.dismissAll();
                ToastUtil.show(progressActivity, R.string.noUpdate);
            }
        }

    }

    /**
     * 是否隐藏更新提醒
     */
    public boolean isUpdateReminderHidden() {
        // When true, it stops the main-screen check and its later prompt. The manual and settings
        // checks do not read it.
        return prefs.getBoolean("KEY_HIDE_UPDATE_REMINDER", false);
    }

    /**
     * 设置是否隐藏更新提醒
     */
    public void setUpdateReminderHidden(boolean hidden) {
        prefs.putBoolean("KEY_HIDE_UPDATE_REMINDER", hidden);
    }
}
