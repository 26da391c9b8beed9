/*
 * An immutable message carrying one sticker file path, set once at construction and read through
 * getPath.
 */
package events;

/**
 * A sticker of a downloaded group was tapped; path is its file.
 */
public class LocalStickerEvent {
    private final String path;

    public LocalStickerEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
