/*
 * Runs resource downloads on a pool of three daemon threads and answers download states from a
 * registry of tasks together with checks on disk. start registers a Task under its key (a URL or a
 * group name) before queueing it, so a second start while the task waits or runs only adds its
 * listener. Task.run moves the state from 1 to 2 to 3, fetches each file through a temporary file,
 * and posts start, progress and end events through DownloadManager. init must run first, because
 * the cache and group paths are built from the folders it sets.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import camera.pro.video.beauty.camera.R;

import downloader.DownloadListener;
import downloader.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads of remote resources over HTTP, on worker threads, with events on the main thread
 * (see {@link DownloadListener} for the end codes).
 * A single file is keyed by its URL, a group by its name; a group's files are saved in its folder
 * under the last path segment of their URLs.
 * States: 0 not downloaded, 1 waiting, 2 downloading, 3 on disk.
 */
public class DownloadHelper {

    /** Root folder of the downloaded resources ("/Background/", "/Sticker/" below it). */
    public static String baseDir;

    /**
     * At most three downloads run at once; the others wait in the pool's queue with state 1. The
     * threads are daemons, so they do not keep the process alive.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, "download");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * The resources of app appId lie next to the given address, in the folder named by appId;
     * the system property {@link DownloadConfig#BASE_PROPERTY} replaces that base.
     */
    public static void init(int appId, String url) {
        DownloadConfig.baseUrl = System.getProperty(DownloadConfig.BASE_PROPERTY,
                url.substring(0, url.lastIndexOf('/') + 1) + appId + "/");
        // R's package name selects the app's own folder under Android/data on external storage.
        baseDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/"
                + R.class.getPackage().getName() + "/files";
        DownloadConfig.cacheDir = baseDir + "/cache/";
        DownloadConfig.groupDir = baseDir + "/Background/";
    }

    /** The state of a file saved under the hash of its URL in the cache folder. */
    public static int getDownloadState(String url) {
        return getDownloadState(url, cachePath(url));
    }

    public static int getDownloadState(String url, String savePath) {
        return state(url, Collections.singletonList(new File(savePath)));
    }

    public static int getState(String name, String folder, List<String> urls) {
        return state(name, groupFiles(folder, urls));
    }

    /** Downloads url into the cache folder, under the hash of the URL. */
    public static void startDownload(String url, DownloadListener listener) {
        startDownload(url, cachePath(url), true, listener);
    }

    /**
     * @param replace whether a file already at savePath is fetched again; if not, it counts as
     *                downloaded
     */
    public static void startDownload(String url, String savePath, boolean replace, DownloadListener listener) {
        start(url, Collections.singletonList(url), Collections.singletonList(new File(savePath)), replace, listener);
    }

    /** Downloads the group's missing files into folder; the listener hears of every file done. */
    public static void download(String groupName, List<String> urls, String folder, DownloadListener listener) {
        start(groupName, urls, groupFiles(folder, urls), false, listener);
    }

    public static void showDownloadFailed(Context context) {
        Toast.makeText(context, R.string.downloadFailed, Toast.LENGTH_SHORT).show();
    }

    public static void showStorageTip(Context context) {
        Toast.makeText(context, R.string.download_storage_tip, Toast.LENGTH_SHORT).show();
    }

    private static String cachePath(String url) {
        // The file name is the URL's String hash, which can be negative, so names such as "-1234"
        // occur.
        return DownloadConfig.cacheDir + url.hashCode();
    }

    private static List<File> groupFiles(String folder, List<String> urls) {
        List<File> files = new ArrayList<>();
        for (String url : urls) {
            files.add(new File(folder, url.substring(url.lastIndexOf('/') + 1)));
        }
        return files;
    }

    private static int state(String key, List<File> files) {
        Task task = DownloadTaskRegistry.getInstance().get(key);
        // A task that is still waiting or running takes precedence over the disk, because its
        // files may be partial or not yet renamed. A finished task (state 3) falls through to the
        // file check.
        if (task != null && task.state != 3) {
            return task.state;
        }
        for (File file : files) {
            // Any missing file makes the whole key 0, so a group with one of five files absent
            // reads as not downloaded. An empty list reads as 3.
            if (!file.exists()) return 0;
        }
        return 3;
    }

    /** Called on the main thread. A download under way for the key takes the listener instead. */
    private static void start(String key, List<String> urls, List<File> files, boolean replace, DownloadListener listener) {
        DownloadTaskRegistry registry = DownloadTaskRegistry.getInstance();
        Task task = registry.get(key);
        // A finished task is replaced by a new one. Starting a key whose files are already on disk
        // therefore runs again; with replace false it checks each file and skips the ones present.
        if (task == null || task.state == 3) {
            task = new Task(key, urls, files, replace);
            // The task is registered before execute, so a state query or a second start that comes
            // right after already sees it.
            registry.put(key, task);
            sExecutor.execute(task);
        }
        if (listener != null) {
            // The worker only posts events to the main thread. Even if it starts at once, its
            // start event runs after this call returns and so reaches the listener added here.
            task.listeners.add(listener);
        }
    }

    static class Task implements Runnable {
        /** 1 waiting, 2 downloading, 3 done. */
        volatile int state = 1;
        /** Touched on the main thread only. */
        final List<DownloadListener> listeners = new ArrayList<>();
        private final String key;
        private final List<String> urls;
        private final List<File> files;
        private final boolean replace;
        /**
         * Holds the last whole percent reported. A byte event is posted only when this changes, so
         * a large file sends about 101 events instead of one per 8 KB buffer.
         */
        private int percent = -1;

        Task(String key, List<String> urls, List<File> files, boolean replace) {
            this.key = key;
            // The URLs are copied, so the caller may change its list afterwards.
            this.urls = new ArrayList<>(urls);
            this.files = files;
            this.replace = replace;
        }

        @Override
        public void run() {
            // Set before the start event, so a state query made on hearing that event answers 2.
            state = 2;
            DownloadManager.post(key, listeners, l -> l.onDownloadStart(key));
            int end = 0;
            int count = files.size();
            // The loop stops at the first file that fails, and later files are not tried.
            for (int i = 0; i < count && end == 0; i++) {
                // Without replace, a file already present is skipped but still counted in the
                // progress.
                if (replace || !files.get(i).exists()) {
                    // Byte-level progress is reported only for a single-file task; groups report
                    // one event per file.
                    end = fetch(urls.get(i), files.get(i), count == 1);
                }
                // For a group of 4 files the listener hears done = 1, 2, 3 and 4, each out of 4.
                if (count > 1 && end == 0) {
                    final long done = i + 1;
                    DownloadManager.post(key, listeners, l -> l.onDownloadProgress(key, done, count));
                }
            }
            // The state answers from disk before the end is heard.
            if (end == 0) {
                state = 3;
            } else {
                // remove(key, this) takes out only this task and leaves any newer task under the
                // key. After removal, a state query falls back to the disk and a new start creates
                // a fresh task.
                DownloadTaskRegistry.getInstance().remove(key, this);
            }
            final int code = end;
            DownloadManager.post(key, listeners, l -> l.onDownloadEnd(key, code));
        }

        /** Fetches url into a ".tmp" file beside target and renames it; returns the end code. */
        private int fetch(String url, File target, boolean reportBytes) {
            // Writing to a ".tmp" file and then renaming it means the target exists only once it
            // is complete, which the disk check in state relies on.
            File tmp = new File(target.getPath() + ".tmp");
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // Any status other than 200, such as a redirect or a 404, ends with code 2, the
                // code used for network failures.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return 2;
                }
                // This is -1 when the server sends no length. In that case total > 0 fails and no
                // byte progress is posted.
                final long total = connection.getContentLengthLong();
                File dir = target.getParentFile();
                // Failing to create the target's folder ends with code 1, the code used for local
                // file failures.
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                    return 1;
                }
                OutputStream out;
                try {
                    out = new FileOutputStream(tmp);
                } catch (IOException e) {
                    return 1;
                }
                try (InputStream in = connection.getInputStream(); OutputStream o = out) {
                    byte[] buffer = new byte[8192];
                    long read = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        try {
                            o.write(buffer, 0, n);
                        } catch (IOException e) {
                            tmp.delete();
                            return 1;
                        }
                        read += n;
                        // read * 100 / total is computed in long, so large files do not overflow.
                        // At 512 KB of 2 MB it gives 25.
                        if (reportBytes && total > 0 && percent != (int) (read * 100 / total)) {
                            percent = (int) (read * 100 / total);
                            final long finished = read;
                            DownloadManager.post(key, listeners, l -> l.onDownloadProgress(key, finished, total));
                        }
                    }
                }
                // A failed rename ends with 1, like the other local file errors.
                return tmp.renameTo(target) ? 0 : 1;
            } catch (IOException e) {
                tmp.delete();
                return 2;
            } finally {
                // Runs on every return path, including the early ones.
                if (connection != null) connection.disconnect();
            }
        }
    }
}
