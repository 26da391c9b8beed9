/*
 * A process-wide singleton that rebuilds the font list on every call from three fixed entries and
 * the font folders under baseDir/Font. It sorts the list by a per-name position stored in
 * preferences, and saveFontEntities writes those positions back. To reorder, change each entity's
 * sort and save the list. Typefaces of downloaded fonts are created once per file path and cached.
 * Everything here needs PhotoEditor.init to have set the context first.
 */
package com.prisario.photoeditor.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import camera.pro.video.beauty.camera.R;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.model.download.DownloadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fonts of the text tool in the user's order. The app's own fonts ("Local") are the system's
 * typefaces; downloaded ones are read from their files. The order is kept in preferences.
 * It lives here rather than in a package named {@code fonts}: Robolectric's native graphics take the
 * system fonts from the class path's {@code fonts/} folder, which such a package would hide.
 */
public class FontManager {
    private static final String PREFS = "editor_fonts";
    /**
     * NAMES, LOCAL and THUMBS are parallel arrays: index i of each describes the same built-in
     * font, and "Default" maps to a null typeface.
     */
    private static final String[] NAMES = {"Default", "Mono", "Serif"};
    private static final Typeface[] LOCAL = {null, Typeface.MONOSPACE, Typeface.SERIF};
    private static final int[] THUMBS = {R.drawable.font_thumb_default, R.drawable.font_thumb_mono, R.drawable.font_thumb_serif};
    private static final FontManager INSTANCE = new FontManager();

    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static FontManager getInstance() {
        return INSTANCE;
    }

    /** A new list each time, in the saved order. */
    public synchronized List<FontEntity> getFontEntities() {
        Context context = PhotoEditor.getContext();
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        List<FontEntity> fonts = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            String thumb = "android.resource://" + context.getPackageName() + "/" + THUMBS[i];
            // A built-in font that was never moved keeps its array index as its position, so the
            // defaults come first as 0, 1 and 2.
            fonts.add(new FontEntity(NAMES[i], "Local", null, thumb, null, prefs.getInt(NAMES[i], i)));
        }
        // Downloaded fonts: a folder per font group, holding the font file and its "preview".
        File[] folders = new File(DownloadHelper.baseDir, "Font").listFiles();
        for (int i = 0; folders != null && i < folders.length; i++) {
            // Only the first .ttf or .otf file of a folder is used, and a folder without one is
            // left out.
            File[] files = folders[i].listFiles((dir, name) -> name.endsWith(".ttf") || name.endsWith(".otf"));
            if (files != null && files.length > 0) {
                String name = folders[i].getName();
                fonts.add(new FontEntity(name, "Download", files[0].getPath(), folders[i].getPath() + "/preview",
                        folders[i].getPath(), prefs.getInt(name, NAMES.length + i)));
            }
        }
        Collections.sort(fonts, new Comparator<FontEntity>() {
            @Override
            public int compare(FontEntity o1, FontEntity o2) {
                return Integer.compare(o1.getSort(), o2.getSort());
            }
        });
        return fonts;
    }

    public synchronized void saveFontEntities(List<FontEntity> fonts) {
        SharedPreferences.Editor editor = PhotoEditor.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (FontEntity font : fonts) {
            editor.putInt(font.getName(), font.getSort());
        }
        editor.apply();
    }

    /** The font of that name, null for none. */
    public FontEntity getFontEntity(String name) {
        if (name == null) return null;
        // Builds the whole sorted list to find one name, reading preferences and listing folders
        // each time.
        for (FontEntity font : getFontEntities()) {
            if (font.getName().equals(name)) return font;
        }
        return null;
    }

    /** The font's typeface; null for the default typeface or a font that cannot be read. */
    public synchronized Typeface getTypeface(FontEntity font) {
        if (font.getFontPath() == null) {
            // A built-in font has no file, so it is found by name in NAMES. An unknown name
            // without a path gives null.
            int i = java.util.Arrays.asList(NAMES).indexOf(font.getName());
            return i < 0 ? null : LOCAL[i];
        }
        Typeface typeface = typefaces.get(font.getFontPath());
        // A missing file is not cached and gives null, so a later call tries again once the file
        // exists.
        if (typeface == null && new File(font.getFontPath()).exists()) {
            typeface = Typeface.createFromFile(font.getFontPath());
            typefaces.put(font.getFontPath(), typeface);
        }
        return typeface;
    }
}
