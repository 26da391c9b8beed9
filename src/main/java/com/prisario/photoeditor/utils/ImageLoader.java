package com.prisario.photoeditor.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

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
}
