/*
 * Keeps a static map from key to a weak set of listeners. post merges a download's own listeners
 * with that set and calls each listener once on the main looper.
 */
package downloader;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Listeners of downloads by key, and the delivery of download events to them on the main thread.
 * Listeners added by key are held weakly (holders add themselves on every bind and never remove
 * themselves); the listener a download was started with is held by that download until it ends.
 */
public class DownloadManager {

    /** Touched on the main thread only. */
    private static final Map<String, Set<DownloadListener>> sListeners = new HashMap<>();

    public static void addListener(String key, DownloadListener listener) {
        Set<DownloadListener> set = sListeners.get(key);
        if (set == null) {
            // The set is backed by a WeakHashMap, so a listener drops out once nothing else
            // references it, and adding the same listener again has no effect. Empty sets stay in
            // the map.
            set = Collections.newSetFromMap(new WeakHashMap<DownloadListener, Boolean>());
            sListeners.put(key, set);
        }
        set.add(listener);
    }

    public interface Event {
        void deliver(DownloadListener listener);
    }

    /**
     * Posts the event to the main thread, where it reaches the download's own listeners and then
     * those added for its key.
     */
    public static void post(final String key, final List<DownloadListener> own, final Event event) {
        // A new Handler is made for each event; events posted from one thread still arrive in
        // posting order.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Copying own first puts the download's own listeners first and leaves the
                // caller's list unchanged; own must be non-null.
                List<DownloadListener> targets = new ArrayList<>(own);
                Set<DownloadListener> set = sListeners.get(key);
                if (set != null) {
                    // Iterates a copy, since weak entries may vanish and a listener may add
                    // listeners for this key while it is being called.
                    for (DownloadListener listener : new ArrayList<>(set)) {
                        // A listener found in both lists gets the event once.
                        if (!targets.contains(listener)) targets.add(listener);
                    }
                }
                for (DownloadListener listener : targets) {
                    event.deliver(listener);
                }
            }
        });
    }
}
