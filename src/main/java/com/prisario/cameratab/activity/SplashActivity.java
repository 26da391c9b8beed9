/*
 * Gates the launch in a fixed order: the privacy agreement first, then the permissions, then the
 * camera. bindView reads the stored agreement and shows the dialog when it is missing. Both
 * onAgree and the already-agreed path go to requestLaunchPermissions, which either opens the
 * camera or asks PermissionHelper for getPermission(). The system result is forwarded to
 * PermissionHelper, which calls back onPermissionsGranted or onPermissionsDenied. openCamera
 * passes on the launch intent's data and finishes, so the splash does not stay in the back stack.
 */
package com.prisario.cameratab.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import camera.pro.video.beauty.camera.R;

import com.lb.library.StorageCompat;
import com.lb.library.permission.PermissionHelper;
import com.lb.library.permission.PermissionRequest;
import com.prisario.privacy.PrivacyOptions;
import com.prisario.privacy.PrivacyPolicyBottomView;
import com.prisario.privacy.PrivacyPolicyConfig;
import com.prisario.privacy.PrivacyPolicyDialog;
import com.prisario.privacy.PrivacyPolicyListener;
import com.prisario.privacy.PrivacyPolicyPrefs;

import java.util.List;

/**
 * The launcher: asks for the privacy agreement until it is given, then for the launch
 * permissions, then opens the camera screen.
 */
public class SplashActivity extends BaseActivity implements PermissionHelper.PermissionCallbacks, PrivacyPolicyListener {
    private static final int REQUEST_LAUNCH_PERMISSIONS = 1;

    private ViewGroup mRootView;
    private PrivacyPolicyBottomView mPrivacyBottomView;

    /**
     * The camera, and below scoped storage the shared storage the pictures are written to.
     */
    public static String[] getPermission() {
        // Under scoped storage only one permission is asked for; otherwise the array holds two.
        if (StorageCompat.isScopedStorage()) {
            return new String[]{Manifest.permission.CAMERA};
        }
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    protected boolean isFirstActivity() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // The root is kept so that onDisagree can place the bottom privacy panel into it.
        mRootView = (ViewGroup) view;
        if (PrivacyPolicyPrefs.isAgreed(this)) {
            requestLaunchPermissions();
        } else {
            PrivacyPolicyDialog.showDialog(this, this);
        }
    }

    @Override
    public void onAgree() {
        requestLaunchPermissions();
    }

    /**
     * Refused in the dialog, the agreement stays on this screen as the bottom panel; refused
     * there too, the app closes.
     */
    @Override
    public void onDisagree() {
        // A null panel marks the first refusal; the second refusal closes the screen.
        if (mPrivacyBottomView == null) {
            mPrivacyBottomView = new PrivacyPolicyBottomView(this, new PrivacyOptions(this, true));
            mPrivacyBottomView.replaceContainer(this, mRootView);
            mPrivacyBottomView.show();
        } else {
            finish();
        }
    }

    @Override
    public PrivacyPolicyConfig getConfig() {
        return new PrivacyPolicyConfig().setTitle(getString(R.string.title_privacy))
                .setUrl("https://docs.example/camera/AppPrivacy.html")
                .setChineseUrl("https://docs.example/camera/AppPrivacy_cn.html");
    }

    private void requestLaunchPermissions() {
        if (PermissionHelper.hasPermissions(this, getPermission())) {
            openCamera();
        } else {
            // The request is tagged with REQUEST_LAUNCH_PERMISSIONS so the result can be matched.
            PermissionHelper.requestPermissions(new PermissionRequest.Builder(this, REQUEST_LAUNCH_PERMISSIONS, getPermission()).build());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, PermissionHelper never calls onPermissionsGranted or
        // onPermissionsDenied.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Granted may report only some of the permissions, so the full set is checked again; a
        // partial grant opens nothing here.
        if (PermissionHelper.hasPermissions(this, getPermission())) {
            openCamera();
        }
    }

    /**
     * The camera cannot work without them.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        finish();
    }

    private void openCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        // The launch data is passed to the camera screen unchanged.
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }
}
