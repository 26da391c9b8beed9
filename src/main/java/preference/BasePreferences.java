/*
 * Wraps one SharedPreferences file, named at construction, with typed getters and setters. Every
 * call looks the file up again through the application held by ActivityTracker, so that
 * application must be set before the first call. Each write opens its own editor and calls
 * apply(), which changes the in-memory values at once and writes to disk in the background. The
 * batch methods put several keys, and remove others, in one edit.
 */
package preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.ActivityTracker;

import java.util.Map;
import java.util.Set;

/**
 * One named SharedPreferences file of the app, opened with the application that
 * {@link ActivityTracker} holds from the start of the process.
 */
public class BasePreferences {
    private final String name;

    public BasePreferences(String name) {
        this.name = name;
    }

    private SharedPreferences getPreferences() {
        // Nothing is cached here; Android returns the same instance for the same name, so repeated
        // lookups stay cheap.
        return ActivityTracker.getInstance().getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        return getPreferences().getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        getPreferences().edit().putFloat(key, value).apply();
    }

    public Set<String> getStringSet(String key, Set<String> defValues) {
        // The returned set belongs to SharedPreferences and must not be modified; copy it before
        // changing it.
        return getPreferences().getStringSet(key, defValues);
    }

    public void putStringSet(String key, Set<String> values) {
        getPreferences().edit().putStringSet(key, values).apply();
    }

    public boolean contains(String key) {
        return getPreferences().contains(key);
    }

    /**
     * Every key is removed in one editor, so the removals are applied together; with no keys the
     * apply changes nothing.
     */
    public void remove(String... keys) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Writes all entries in one edit; Integer values are stored as ints, others as strings.
     */
    public void putAll(Map<String, Object> values) {
        // No keys are removed, so this is a plain batch put.
        putAllAndRemove(values);
    }

    /**
     * Writes the entries and removes the given keys in one edit.
     */
    public void putAllAndRemove(Map<String, Object> values, String... removeKeys) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            // For example, {"a": 3, "b": 2.5f, "c": true} stores "a" as int 3, "b" as the string
            // "2.5" and "c" as "true", which must then be read back with getString.
            if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else {
                editor.putString(entry.getKey(), String.valueOf(value));
            }
        }
        // Removals share the editor and the single apply() with the puts above.
        for (String key : removeKeys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
