/*
 * Requests two location permissions through PermissionHelper with only one granted, then answers
 * with each permission's real state. The callbacks must split them into a granted and a denied
 * list.
 */
package com.lb.library.permission;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.lb.library.dialog.CommenMaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    /** Hands the system's answer to PermissionHelper the way SettingActivity does. */
    public static class AskingActivity extends Activity implements PermissionHelper.PermissionCallbacks {
        /**
         * Set by the callbacks; null until PermissionHelper reports.
         */
        List<String> granted;
        List<String> denied;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // super keeps the Activity's own handling; PermissionHelper then sorts the results and
            // calls back into this activity.
            PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }

        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {
            granted = perms;
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {
            denied = perms;
        }
    }

    @Test
    public void reportsGrantedAndDeniedPermissions() {
        AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).setup().get();
        // Only the fine permission is granted, so the request has one of each outcome.
        shadowOf(activity.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);

        CommenMaterialDialog.Builder builder = new CommenMaterialDialog.Builder();
        builder.message = "location";
        // Request code 7 travels with the request and must come back unchanged with the answer.
        PermissionHelper.requestPermissions(new PermissionRequest.Builder(activity, 7, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
                .setDialogParams(builder).build());

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, asked.requestCode);
        // Both are asked for, even the one already granted, in the order given.
        assertArrayEquals(new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, asked.requestedPermissions);
        // The system answers with the state the user left.
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(asked.requestedPermissions[i]);
        }
        // Feeds the answer in as the system would, with the same request code and permission
        // order.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);

        assertEquals(Arrays.asList(ACCESS_FINE_LOCATION), activity.granted);
        assertEquals(Arrays.asList(ACCESS_COARSE_LOCATION), activity.denied);
        // Confirms the answer really denied the coarse permission, so the denied list reflects it.
        assertEquals(PackageManager.PERMISSION_DENIED, results[1]);
    }
}
