/*
 * Lets a drag helper ask the backing list whether a row may be dragged, then move it there.
 */
package drag;

/**
 * The list behind a drag-reorderable RecyclerView: moves an item and says which items may be dragged.
 */
public interface DragListener {
    /** Moves the item at source to target in the data; true when it was moved. */
    boolean onMove(int source, int target);

    boolean canDragItem(int position);
}
