/*
 * Holds one shared last-in-first-out stack of finished sticker operations: record pushes an
 * operation, undo pops the newest and restores its earlier look, and clear empties the stack.
 */
package operation;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The editor's undo stack of sticker changes.
 */
public class OperationManager {
    private static final OperationManager INSTANCE = new OperationManager();
    private final Deque<StickerOperation> operations = new ArrayDeque<>();

    public static OperationManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the operation for undo, unless it changed nothing. */
    public void record(StickerOperation operation) {
        // The operation must have had begin() and end() called, since isEmpty compares the two
        // looks saved by those calls.
        if (!operation.isEmpty()) {
            operations.push(operation);
        }
    }

    /** Undoes the latest change; false when there is none. */
    public boolean undo() {
        if (operations.isEmpty()) return false;
        operations.pop().undo();
        return true;
    }

    public void clear() {
        operations.clear();
    }
}
