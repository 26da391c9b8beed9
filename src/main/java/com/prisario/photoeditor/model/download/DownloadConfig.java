package com.prisario.photoeditor.model.download;

/**
 * Where downloads come from and go to; filled by {@link DownloadHelper#init(int, String)}.
 */
public class DownloadConfig {

    /**
     * The system property that points the download base at another server, e.g.
     * {@code -Ddownload.base=http://127.0.0.1:8080/} for the local file server of stubs/.
     */
    public static final String BASE_PROPERTY = "download.base";

    /** Remote folder of the resources; ends with "/". */
    public static String baseUrl;
    /** Folder of files saved under the hash of their URL; ends with "/". */
    public static String cacheDir;
    /** Folder of the background groups, one folder per group name; ends with "/". */
    public static String groupDir;
}
