/*
 * Looks up a group's display title by resource name at run time.
 */
package com.prisario.photoeditor.utils;

import android.content.Context;

import java.util.Locale;

/**
 * Shown title of a sticker or background group: the app's string "group_<name>" in the user's
 * language, else the name itself.
 */
public class StickerTitleUtils {

    public static CharSequence getTitle(Context context, String name) {
        // For example, name "Love" looks for the string group_love; getIdentifier returns 0 when
        // no such string exists.
        int id = context.getResources().getIdentifier("group_" + name.toLowerCase(Locale.ROOT), "string", context.getPackageName());
        return id != 0 ? context.getText(id) : name;
    }
}
