package rotation;

/**
 * A view that turns its content to follow the device orientation.
 */
public interface UiRotatable {
    /**
     * rotation in degrees; animation turns it the shorter way round instead of jumping.
     */
    void uiRotate(int rotation, boolean animation);
}
