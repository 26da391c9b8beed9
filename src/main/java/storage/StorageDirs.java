/*
 * Resolves where captures are saved. init stores the application context and finds a removable
 * volume's root once, and the other methods read those statics, so init must run first.
 * getSaveDirectory picks the card's DCIM/Camera or the preference path. hasSdcardPermission
 * matches each persisted write grant against that root through isValidSdcardUri.
 */
package storage;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;

import app.camera.capture.CameraPreferences;

import java.io.File;
import java.util.List;

/**
 * Where photos and videos are saved: the chosen folder on the device's storage, or DCIM/Camera on
 * a removable SD card once the user granted access to that card's root.
 */
public class StorageDirs {
    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";
    /** Root of the removable SD card, e.g. "/storage/1234-5678"; null when there is none. */
    public static String sdcardPath;
    /**
     * Read by hasSdcardPermission; stays null until init runs.
     */
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sdcardPath = findSdcardPath(sContext);
    }

    private static String findSdcardPath(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        // The first entry is the primary storage; removable volumes follow.
        for (int i = 1; i < dirs.length; i++) {
            File dir = dirs[i];
            // Null entries are skipped.
            if (dir != null && Environment.isExternalStorageRemovable(dir)) {
                String path = dir.getAbsolutePath();
                int index = path.indexOf("/Android/data");
                // Cutting an app folder such as /storage/1234-5678/Android/data/… at
                // "/Android/data" leaves the volume root; a missing marker (-1) or one at the
                // start is skipped.
                if (index > 0) {
                    return path.substring(0, index);
                }
            }
        }
        return null;
    }

    /**
     * The folder on the device's storage chosen in the settings.
     */
    public static String getDefaultStoragePath() {
        return CameraPreferences.getInstance().getStoragePath();
    }

    /**
     * The SD card's DCIM/Camera while saving to the SD card is on and a card is present, else the
     * default storage path.
     */
    public static String getSaveDirectory() {
        // Without a detected card the preference alone never routes saves there.
        if (sdcardPath != null && CameraPreferences.getInstance().isSaveInSdcard()) {
            return sdcardPath + "/" + Environment.DIRECTORY_DCIM + "/Camera";
        }
        return getDefaultStoragePath();
    }

    /**
     * True when a granted tree uri with write access points at the SD card's root.
     */
    public static boolean hasSdcardPermission() {
        List<UriPermission> permissions = sContext.getContentResolver().getPersistedUriPermissions();
        for (UriPermission permission : permissions) {
            if (permission.isWritePermission() && isValidSdcardUri(permission.getUri())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for a document tree uri of the SD card's root, e.g.
     * content://com.android.externalstorage.documents/tree/1234-5678%3A for /storage/1234-5678.
     */
    public static boolean isValidSdcardUri(Uri uri) {
        if (uri == null || sdcardPath == null || !EXTERNAL_STORAGE_AUTHORITY.equals(uri.getAuthority())) {
            return false;
        }
        List<String> segments = uri.getPathSegments();
        // A tree uri's path is "tree" plus one document id.
        if (segments.size() != 2 || !"tree".equals(segments.get(0))) {
            return false;
        }
        // getPathSegments returns decoded segments, so "%3A" matches ":"; a subfolder tree such as
        // 1234-5678:DCIM does not match.
        return segments.get(1).equals(new File(sdcardPath).getName() + ":");
    }
}
