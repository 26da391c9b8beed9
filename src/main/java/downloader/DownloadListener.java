/*
 * Callbacks that DownloadManager.post delivers, both to a download's own listeners and to those
 * added for its key.
 */
package downloader;

/**
 * Callbacks of one download, delivered on the main thread. The key is the one the download was
 * started with: the URL of a single file, or the group name of a group.
 * End codes: 0 done, 1 the file could not be written (storage), 2 the download failed (server or
 * network).
 */
public interface DownloadListener {

    void onDownloadStart(String key);

    void onDownloadProgress(String key, long finished, long total);

    void onDownloadEnd(String key, int state);
}
