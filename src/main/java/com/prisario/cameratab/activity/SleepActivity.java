/*
 * Shows a window whose screen brightness is overridden to off, and leaves it on any tap or back
 * press with no transition animation.
 */
package com.prisario.cameratab.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import camera.pro.video.beauty.camera.R;

/**
 * The dark screen a mode sends the app to after a long time without a shot, with the camera
 * closed: any touch goes back to the camera screen.
 */
public class SleepActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sleep;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The override applies only while this window is shown.
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF;
        getWindow().setAttributes(params);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
        // Zero animations make the return to the camera immediate.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
}
