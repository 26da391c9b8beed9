/*
 * One callback, given the old and new adapter positions of a moved row.
 */
package com.prisario.gallery.view.recyclerview;

/**
 * Implemented by an adapter whose rows can be dragged to another position.
 */
public interface ItemMoveListener {

    void onItemMove(int fromPosition, int toPosition);
}
