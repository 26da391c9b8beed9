/*
 * Static entry point holding the application context and the picture provider set by init. init
 * also roots PathUtils' base path at the app's files folder and then signals the listener. It must
 * run before the getters are useful, as they return null until then.
 */
package com.prisario.photoeditor.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.utils.PathUtils;

/**
 * Entry point of the photo editor. The app sets it up once with the provider of its pictures.
 */
public class PhotoEditor {
    // Kept for the editor's screens, which read the pictures through the provider.
    private static Context sContext;
    private static EditorDataProvider sDataProvider;
    /** Whether a sticker group's download started from its row also shows a progress dialog. */
    public static boolean showDownloadDialog = true;

    public static void init(Context context, EditorInitListener listener, EditorDataProvider provider) {
        // The application context is kept rather than the one passed in, so the static field never
        // holds an activity.
        sContext = context.getApplicationContext();
        sDataProvider = provider;
        // Ends with a slash so relative names can be appended directly.
        PathUtils.basePath = sContext.getFilesDir().getPath() + "/";
        listener.onInit();
    }

    /**
     * Opens the editor on params' image; the result comes back to the activity under requestCode.
     */
    public static void openEditor(Activity activity, int requestCode, EditorParams params) {
        Intent intent = new Intent(activity, PhotoEditorActivity.class);
        intent.putExtra(PhotoEditorActivity.EXTRA_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    public static Context getContext() {
        return sContext;
    }

    public static EditorDataProvider getDataProvider() {
        return sDataProvider;
    }
}
