package com.prisario.photoeditor.manager;

import android.content.Context;

/**
 * Entry point of the photo editor. The app sets it up once with the provider of its pictures.
 */
public class PhotoEditor {
    // Kept for the editor's screens, which read the pictures through the provider.
    private static Context sContext;
    private static EditorDataProvider sDataProvider;

    public static void init(Context context, EditorInitListener listener, EditorDataProvider provider) {
        sContext = context.getApplicationContext();
        sDataProvider = provider;
        listener.onInit();
    }
}
