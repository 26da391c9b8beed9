/*
 * Immutable record of a photo already on disk, holding the path, pixel size and capture time
 * needed to register it later. Every field is final and set once in the constructor, and dateTaken
 * is kept exactly as given.
 */
package app.camera.data;

/**
 * A photo already written to its file and waiting to be registered with the media store.
 */
public class PendingPhoto {
    private final String path;
    private final int width;
    private final int height;
    private final long dateTaken;

    public PendingPhoto(String path, int width, int height, long dateTaken) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.dateTaken = dateTaken;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDateTaken() {
        return dateTaken;
    }
}
