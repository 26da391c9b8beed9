/*
 * Pairs a start and an end callback around one drag of a row holder.
 */
package drag;

/**
 * Implemented by a row holder that shows when it is lifted and dropped by a drag.
 */
public interface DragStateListener {
    void onItemDragStart();

    void onItemDragEnd();
}
