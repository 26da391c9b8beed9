/*
 * Loads the text presets from a raw JSON resource into TextConfig objects, in file order. The
 * whole resource is read into memory and decoded as UTF-8 before parsing. Each entry's preview
 * drawable name becomes an android.resource URI by resource id, and each colour string becomes a
 * colour int through color. A read or parse failure is logged and ends the loop, so the caller
 * gets the presets built so far, possibly an empty list, never null.
 */
package com.prisario.photoeditor.view.sticker;

import android.content.Context;
import android.graphics.Color;

import camera.pro.video.beauty.camera.R;

import com.prisario.photoeditor.entity.TextConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the text style presets from the app's text_configs list (JSON: preview drawable name,
 * colours as "#rrggbb" or "" for none, optional font name).
 */
public class TextConfigLoader {

    public static List<TextConfig> loadTextConfigs(Context context) {
        List<TextConfig> configs = new ArrayList<>();
        try (InputStream in = context.getResources().openRawResource(R.raw.text_configs)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the resource, which ends the copy; each pass appends
            // only the n bytes actually read.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                int preview = context.getResources().getIdentifier(o.getString("preview"), "drawable", context.getPackageName());
                // optString gives "" for a missing key, which color turns into 0 (none); font
                // stays null when the key is absent.
                configs.add(new TextConfig("android.resource://" + context.getPackageName() + "/" + preview,
                        color(o.optString("text")), color(o.optString("stroke")), color(o.optString("bg")),
                        o.has("font") ? o.getString("font") : null));
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return configs;
    }

    /**
     * An empty string gives 0; anything else must be a colour Color.parseColor accepts, such as
     * "#ff8800".
     */
    private static int color(String value) {
        return value.isEmpty() ? 0 : Color.parseColor(value);
    }
}
