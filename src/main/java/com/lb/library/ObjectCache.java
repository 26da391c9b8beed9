/*
 * A static synchronized map shared by the whole process. Entries stay until they are read with
 * remove set or overwritten by a put under the same key.
 */
package com.lb.library;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects too large for an intent from one screen to the next, by key.
 */
public class ObjectCache {
    private static final Map<String, Object> CACHE = new HashMap<>();

    public static synchronized void put(String key, Object value) {
        CACHE.put(key, value);
    }

    /**
     * remove drops the entry once it has been read.
     */
    public static synchronized Object get(String key, boolean remove) {
        // A missing key gives null either way, as does a key stored with a null value.
        return remove ? CACHE.remove(key) : CACHE.get(key);
    }
}
