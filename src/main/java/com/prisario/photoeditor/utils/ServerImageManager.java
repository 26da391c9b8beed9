/*
 * Process-wide single instance holding a fixed, ordered list of server picture entries, built once
 * and handed out as is.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;

import com.prisario.photoeditor.entity.ServerImage;

import java.util.Arrays;
import java.util.List;

/**
 * The pictures the download server offers, in the order shown.
 */
public class ServerImageManager {
    private static ServerImageManager sInstance;

    /**
     * Arrays.asList gives a fixed-size list, so callers cannot add or remove entries.
     */
    private final List<ServerImage> serverImages = Arrays.asList(ServerImage.image("image_1"), ServerImage.image("image_2"),
            ServerImage.line(), ServerImage.image("image_3"));

    public static synchronized ServerImageManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ServerImageManager();
        }
        return sInstance;
    }

    public List<ServerImage> getServerImages() {
        return serverImages;
    }
}
