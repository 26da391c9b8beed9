/*
 * Checks and requests Android runtime permissions for an activity and sorts the system's answer.
 * requestPermissions reads a PermissionRequest, may show its explanation dialog first, and then
 * asks the system under the request's code. An activity can hand the system's answer to
 * onRequestPermissionsResult, which splits it into the two lists of PermissionCallbacks. Nothing
 * is kept between calls.
 */
package com.lb.library.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lb.library.dialog.CommenMaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: checks them, asks for them (explaining first when the user refused
 * before) and turns the system's answer into granted and denied lists.
 */
public class PermissionHelper {

    /**
     * True only if every listed permission is granted; it stops at the first that is not, and an
     * empty list gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * If the user refused before and the request carries a message, that message is shown first;
     * cancelling it reports every permission as denied to an activity that takes
     * PermissionCallbacks.
     */
    public static void requestPermissions(final PermissionRequest request) {
        final Activity activity = request.getActivity();
        final String[] permissions = request.getPermissions();
        CommenMaterialDialog.Builder dialogParams = request.getDialogParams();
        // The explanation appears when any one of the permissions needs it; confirming it goes on
        // to the same system request as the direct path below.
        if (dialogParams != null && shouldShowRationale(activity, permissions)) {
            CommenMaterialDialog.showCommenMaterialDialog(activity, dialogParams,
                    (dialog, which) -> ActivityCompat.requestPermissions(activity, permissions, request.getRequestCode()),
                    (dialog, which) -> {
                        if (activity instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) activity).onPermissionsDenied(request.getRequestCode(), Arrays.asList(permissions));
                        }
                    });
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, request.getRequestCode());
    }

    /**
     * True as soon as one permission needs an explanation, so a single refused permission among
     * several is enough.
     */
    private static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Granted permissions go to onPermissionsGranted and the others to onPermissionsDenied; a
     * list that would be empty is not reported.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionCallbacks callbacks) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission without a matching result counts as denied, e.g. permissions [A, B]
            // with results [GRANTED] give granted [A] and denied [B]; empty results deny
            // everything.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            callbacks.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied);
        }
    }

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }
}
