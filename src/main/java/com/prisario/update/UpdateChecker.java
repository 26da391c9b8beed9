/*
 * Wraps the Play Core in-app update manager for this package. checkUpdate asks the manager for the
 * current update info and hands it to a one-method listener, passing null when the query fails.
 * startUpdateFlow and completeUpdate start or finish an install, and each turns a thrown exception
 * into a false return. The manager is created lazily by getAppUpdateManager, which also registers
 * this object as its install-state listener. From then on onStateUpdate installs a finished
 * download at once and reports pending, downloading, unknown and failed states as toasts when an
 * application context exists.
 */
package com.prisario.update;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.lb.library.ActivityTracker;
import com.lb.library.ToastUtil;
import com.lb.library.ExceptionUtil;
import com.lb.library.LogUtil;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class UpdateChecker implements InstallStateUpdatedListener {

    /**
     * Stays null until the first getAppUpdateManager call. onStateUpdate reads the field directly,
     * and the getter assigns it before registering this listener.
     */
    private AppUpdateManager appUpdateManager;

    /**
     * Returns before any result arrives. The listener must be non-null, because neither callback
     * checks it, and it must treat a null argument as "no usable update info".
     */
    void checkUpdate(UpdateResultListener listener) {
        Task<AppUpdateInfo> appUpdateInfoTask;
        appUpdateInfoTask = this.getAppUpdateManager().getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (LogUtil.DEBUG) {
                    Log.i("UpdateManager", appUpdateInfo != null ? "checkUpdate onSuccess"
                            + " flexibleAllowed: " + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                            + " immediateAllowed: " + appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                            + " versionCode: " + appUpdateInfo.availableVersionCode()
                            + " downloadSize: " + appUpdateInfo.totalBytesToDownload()
                            + " installStatus: " + appUpdateInfo.installStatus()
                            + " updateAvailability: " + appUpdateInfo.updateAvailability() :
                            "checkUpdate onSuccess: null");
                }
                // Passed on unchanged, so it can be null. The debug log above already guards for
                // that case.
                listener.onUpdateResult(appUpdateInfo);
            }
        });
        appUpdateInfoTask.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (LogUtil.DEBUG) {
                    Log.i("UpdateManager", "checkUpdate onFailure:" + ExceptionUtil.describe(e));
                }
                // A failure reaches the listener as null, the same value a successful but empty
                // query would give, so callers cannot tell the two apart.
                listener.onUpdateResult(null);
            }
        });
    }

    /**
     * Package-private callback for checkUpdate, so only code in this package can implement it.
     */
    interface UpdateResultListener {
        void onUpdateResult(AppUpdateInfo appUpdateInfo);
    }

    /**
     * True only means the call did not throw. The Task that the manager returns is not observed,
     * so this does not confirm the install finished.
     */
    public boolean completeUpdate() {
        try {
            getAppUpdateManager().completeUpdate();
            return true;
        } catch (Exception e) {
            LogUtil.logException("UpdateManager", e);
            return false;
        }
    }

    /**
     * Creates the manager from the tracked application on first use. Because registration sits
     * inside the null check, this listener is registered once for each manager created.
     */
    public AppUpdateManager getAppUpdateManager() {
        if (appUpdateManager == null) {
            appUpdateManager = AppUpdateManagerFactory.create(ActivityTracker.getInstance().getApplication());
            appUpdateManager.registerListener(this);
        }
        return appUpdateManager;
    }

    @Override
    public void onStateUpdate(InstallState installState) {
        if (LogUtil.DEBUG) {
            Log.i("UpdateManager", "onStateUpdate installStatus: "
                    + installState.installStatus()
                    + " bytesDownloaded: "
                    + installState.bytesDownloaded()
                    + " totalBytesToDownload: "
                    + installState.totalBytesToDownload()
                    + " installErrorCode: "
                    + installState.installErrorCode());
        }
        Application context;
        // A finished download is installed straight away without asking the user. The later
        // branches only inform the user, and any status not listed here is only logged.
        if (installState.installStatus() == InstallStatus.DOWNLOADED) {
            if (LogUtil.DEBUG) {
                Log.i("UpdateManager", "completeUpdate");
            }
            appUpdateManager.completeUpdate();
        } else if (installState.installStatus() == InstallStatus.PENDING) {
            context = ActivityTracker.getInstance().getApplication();
            // The tracked application can be null. Without it no toast can be shown, so the state
            // change is dropped after the debug log.
            if (context == null) {
                return;
            }
            ToastUtil.show(context, R.string.pending);
        } else if (installState.installStatus() == InstallStatus.DOWNLOADING) {
            //升级中
            context = ActivityTracker.getInstance().getApplication();
            if (context == null) {
                return;
            }
            ToastUtil.show(context, R.string.downloading);
        } else if (installState.installStatus() == InstallStatus.UNKNOWN) {
            //未知
            context = ActivityTracker.getInstance().getApplication();
            if (context == null) {
                return;
            }
            ToastUtil.show(context, R.string.installStatusUnknown);
        } else if (installState.installStatus() == InstallStatus.FAILED) {
            //失败
            context = ActivityTracker.getInstance().getApplication();
            if (context == null) {
                return;
            }
            ToastUtil.show(context, R.string.updateFailed);
        }
    }

    /**
     * Returns the manager's own result for whether the flow started, or false if it threw. The
     * request code is passed through unchanged.
     */
    public boolean startUpdateFlow(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode) {
        try {
            return getAppUpdateManager().startUpdateFlowForResult(appUpdateInfo, appUpdateType, activity, requestCode);
        } catch (Exception e) {
            LogUtil.logException("UpdateManager", e);
            return false;
        }
    }
}
