/*
 * Derives every address of a server picture from its name. The remote zip and thumb sit under the
 * base URL's image/ folder, and the local zip and unpack folder under baseDir/ServerImage. A line
 * entry is the one with a null name.
 */
package com.prisario.photoeditor.entity;

import com.prisario.photoeditor.model.download.DownloadConfig;
import com.prisario.photoeditor.model.download.DownloadHelper;

/**
 * A picture on the download server: a zip holding the picture ("image") and its thumb ("thumb"),
 * saved and unpacked below the download root. A line entry separates groups of pictures.
 */
public class ServerImage {
    private final String name;

    private ServerImage(String name) {
        this.name = name;
    }

    public static ServerImage image(String name) {
        return new ServerImage(name);
    }

    public static ServerImage line() {
        return new ServerImage(null);
    }

    public boolean isLine() {
        return name == null;
    }

    public String getDownloadPath() {
        return DownloadConfig.baseUrl + "image/" + name + ".zip";
    }

    public String getSavePath() {
        // For the name "sky" this gives baseDir/ServerImage/sky.zip, next to the folder it unpacks
        // to.
        return getUnzipPath() + ".zip";
    }

    public String getUnzipPath() {
        return DownloadHelper.baseDir + "/ServerImage/" + name;
    }

    /** The remote thumb, shown until the zip is unpacked. */
    public String getThumb() {
        return DownloadConfig.baseUrl + "image/" + name + "_thumb.png";
    }

    /** The unpacked picture. */
    public String getImagePath() {
        return getUnzipPath() + "/image";
    }

    @Override
    public boolean equals(Object o) {
        // Null-aware, so all line entries equal each other and hash to 0.
        return o instanceof ServerImage && (name == null ? ((ServerImage) o).name == null : name.equals(((ServerImage) o).name));
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
