/*
 * Base for the app's activities. It wraps each context and configuration with the locale and
 * forwards lifecycle events to LocaleUtil. Its final onCreate lets subclasses act only through
 * getLayoutId, bindView, interceptBeforeSetContentView and isFirstActivity. When an activity other
 * than the first opens before app data is loaded, onCreate either redirects to SplashActivity or
 * starts the camera and media itself. A cutout flag is saved in the instance state and restored
 * when the activity is recreated.
 */
package com.prisario.cameratab.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.camera.capture.ActivityUtils;
import app.camera.capture.SystemBarUtils;

import app.camera.CameraController;

import com.prisario.cameratab.App;
import com.lb.library.ActivityTracker;
import com.lb.library.DensityUtil;
import com.lb.library.permission.PermissionHelper;

import locale.LocaleUtil;

import media.MediaLoader;

public abstract class BaseActivity extends AppCompatActivity {
    protected View mContentView;

    static {
        // Runs once when the class loads, so vector drawables from resources work in every
        // subclass.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtil.wrapContext(newBase));
    }

    protected abstract void bindView(View view, Bundle bundle);

    public void changeNavigationBarColor(int color, boolean light) {
        // Applied only on API 26 and up; on older versions the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.getWindow().setNavigationBarColor(color);
            View view = this.getWindow().getDecorView();
            int flags = view.getSystemUiVisibility();
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            view.setSystemUiVisibility(flags);
        }
    }

    protected abstract int getLayoutId();

    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        return false;
    }

    protected boolean isFirstActivity() {
        return false;
    }

    public void jumpToWelcomeActivity() {
        Intent intent = new Intent(this, SplashActivity.class);
        // The original intent's data is carried over, and this activity is then finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (getIntent() != null) {
            intent.setData(getIntent().getData());
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(LocaleUtil.wrapConfiguration(this, newConfig));
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Saved state can only raise this flag, never clear it, so a cutout detected before
            // recreation stays detected.
            boolean cutout = savedInstanceState.getBoolean("IS_CUTOUT");
            if (cutout) {
                SystemBarUtils.cutoutDetected = true;
            }
        }
        ActivityUtils.parseIntent(getIntent());
        ActivityTracker.getInstance().init(this.getApplication());
        // Reached when an activity other than the first is created before data is marked loaded.
        if (!isFirstActivity() && !ActivityTracker.getInstance().isDataLoaded()) {
            if (!PermissionHelper.hasPermissions(this, SplashActivity.getPermission())) {
                jumpToWelcomeActivity();
                return;
            }
            if (!ActivityTracker.getInstance().isDataLoaded()) {
                // Marked loaded before the camera starts, so a failed init still leaves the flag
                // set while the user is sent to the splash screen.
                ActivityTracker.getInstance().setDataLoaded(true);
                if (SystemBarUtils.paddingEnabled) {
                    App.screenWidth = DensityUtil.dp2px(this, this.getResources().getConfiguration().screenWidthDp);
                }
                if (!CameraController.getInstance().init(this)) {
                    jumpToWelcomeActivity();
                    return;
                }
                ActivityUtils.start(getApplication());
            }
            // Media also load when another path marked data loaded between the two checks.
            MediaLoader.getInstance().load();
        }

        // A subclass returning true takes over setup, and then no layout is inflated and bindView
        // is not called.
        if (!interceptBeforeSetContentView(savedInstanceState)) {
            LocaleUtil.onActivityCreated(this, savedInstanceState);
            int contentViewId = getLayoutId();
            // A layout id of 0 or less leaves mContentView null, and bindView still receives that
            // null.
            if (contentViewId > 0) {
                mContentView = getLayoutInflater().inflate(contentViewId, null);
                setContentView(mContentView);
            }
            bindView(mContentView, savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        LocaleUtil.onActivityDestroyed(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is parsed before the superclass sees it, as onCreate does with the first
        // intent.
        ActivityUtils.parseIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocaleUtil.onActivityResumed(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreate.
        outState.putBoolean("IS_CUTOUT", SystemBarUtils.cutoutDetected);
    }
}
