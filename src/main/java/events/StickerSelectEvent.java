/*
 * An immutable message from the sticker panel. Both the int type and the path are fixed at
 * construction, and the type tells a handler how to read the path.
 */
package events;

/**
 * A sticker was tapped in the sticker panel. Type 0 is a custom sticker (a file), 1 a built-in one.
 */
public class StickerSelectEvent {
    private final int type;
    private final String path;

    public StickerSelectEvent(int type, String path) {
        this.type = type;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }
}
