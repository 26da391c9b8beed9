/*
 * Thin wrappers over Glide's load-into-view chain. Each call starts a request bound to the
 * context's lifecycle and replaces whatever load the view had before. The plain loaders differ
 * only in their request options. The four rounded variants all go through loadRounded, so a change
 * there reaches local files and server pictures alike.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.lb.library.DensityUtil;

/**
 * The editor's pictures are loaded into their views through Glide, one method for each kind of
 * picture.
 */
public class ImageLoader {

    /** A local picture file, e.g. a photo or a sticker. */
    public static void loadImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    /** A local picture file; defRes (0 for none) shows while it loads and when it cannot be read. */
    public static void loadImageWithDefault(Context context, String path, int defRes, ImageView imageView) {
        // The same resource goes to placeholder and error, so a failed load leaves the view
        // looking as it did while loading.
        Glide.with(context).load(path).placeholder(defRes).error(defRes).into(imageView);
    }

    /** A picture on the download server. */
    public static void loadUrlImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** A drawable of the app. */
    public static void loadResourceImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /** A preview picture of a menu item (text preset, font). */
    public static void display(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    /** A background picture: a file, or one of the app's drawables by its address. */
    public static void loadBgImage(Context context, String path, ImageView imageView) {
        // centerCrop scales the picture to cover the view and cuts off the overflow, so
        // backgrounds show no empty bars.
        Glide.with(context).load(path).centerCrop().into(imageView);
    }

    /** Stops any picture still loading into the view, so that the drawable set next stays. */
    public static void showNoneBackground(Context context, ImageView imageView) {
        Glide.with(context).clear(imageView);
    }

    /**
     * Only clears the view's Glide load, exactly as showNoneBackground does; anything shown
     * afterwards is set by the caller.
     */
    public static void loadAddIcon(Context context, ImageView imageView) {
        Glide.with(context).clear(imageView);
    }

    /** A local picture file with corners rounded by radius dp. */
    public static void loadRoundedFile(Context context, String path, ImageView imageView, int radius) {
        loadRounded(context, path, imageView, radius);
    }

    /**
     * Same rounded, cropped load as loadRoundedFile.
     */
    public static void loadLocalImage(Context context, String path, ImageView imageView, int radius) {
        loadRounded(context, path, imageView, radius);
    }

    /** A picture on the download server with corners rounded by radius dp. */
    public static void loadRoundedUrl(Context context, String url, ImageView imageView, int radius) {
        loadRounded(context, url, imageView, radius);
    }

    /**
     * Same rounded, cropped load as loadRoundedUrl.
     */
    public static void loadRemoteImage(Context context, String url, ImageView imageView, int radius) {
        loadRounded(context, url, imageView, radius);
    }

    private static void loadRounded(Context context, String path, ImageView imageView, int radius) {
        // The crop runs before the rounding, so the corners are cut on the view-sized picture. The
        // radius is in dp and is turned into pixels here; for example, 8 becomes 24 px at density
        // 3.
        Glide.with(context).load(path).transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(context, radius))).into(imageView);
    }
}
