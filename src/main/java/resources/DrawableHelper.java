/*
 * Delegates to AppCompatResources.getDrawable, which can inflate vector drawables on older API
 * levels where the plain Context method cannot.
 */
package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Loads drawables, vector ones included, on every API level.
 */
public class DrawableHelper {

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
