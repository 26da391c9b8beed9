/*
 * Keeps one process-wide map from key to task. It is a ConcurrentHashMap because worker threads
 * remove failed tasks while the main thread reads and adds. get, put and remove are
 * package-private, so only contains is open to other packages.
 */
package com.prisario.photoeditor.model.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The downloads started in this run, by key. A download stays registered while it waits or runs
 * and after it has finished well; a failed one is taken out, so that it can be started again.
 */
public class DownloadTaskRegistry {

    private static final DownloadTaskRegistry sInstance = new DownloadTaskRegistry();

    private final Map<String, DownloadHelper.Task> tasks = new ConcurrentHashMap<>();

    public static DownloadTaskRegistry getInstance() {
        return sInstance;
    }

    public boolean contains(String key) {
        return tasks.containsKey(key);
    }

    DownloadHelper.Task get(String key) {
        return tasks.get(key);
    }

    void put(String key, DownloadHelper.Task task) {
        tasks.put(key, task);
    }

    void remove(String key, DownloadHelper.Task task) {
        // Removes the entry only if it still holds this task, so a newer task put under the same
        // key stays.
        tasks.remove(key, task);
    }
}
