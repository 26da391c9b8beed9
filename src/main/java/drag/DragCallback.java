/*
 * Drives an ItemTouchHelper for drag-only reordering. getMovementFlags asks the listener which
 * positions may be picked up. onMove asks whether the target position may be taken and lets the
 * listener move the data before the adapter is told. onSelectedChanged and clearView report the
 * start and end of a drag to holders that implement DragStateListener.
 */
package drag;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press drag reordering for a RecyclerView: the listener moves the data, this callback moves
 * the row on screen and tells a {@link DragStateListener} holder when it is lifted and dropped.
 */
public class DragCallback extends ItemTouchHelper.Callback {
    private final DragListener listener;

    public DragCallback(DragListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // A position the listener refuses gets no flags, so it cannot be lifted.
        if (!listener.canDragItem(viewHolder.getAdapterPosition())) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it must be tested first; a horizontal
        // grid still gets all four directions.
        if (layoutManager instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            // Vertical lists and any other layout manager move up and down only.
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // Swipe flags are 0, so onSwiped is never called.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int source = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // The target must be draggable too, so a locked item is never displaced. When the listener
        // accepts, the row moves on screen as well, e.g. from 2 to 3 with notifyItemMoved(2, 3).
        // When either check fails, nothing moves.
        if (!listener.canDragItem(to) || !listener.onMove(source, to)) {
            return false;
        }
        recyclerView.getAdapter().notifyItemMoved(source, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // At release this is called with the idle state and a null holder, so the end of a drag is
        // reported from clearView instead.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onItemDragStart();
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs once the item has settled, whether or not it moved.
        if (viewHolder instanceof DragStateListener) {
            ((DragStateListener) viewHolder).onItemDragEnd();
        }
    }
}
