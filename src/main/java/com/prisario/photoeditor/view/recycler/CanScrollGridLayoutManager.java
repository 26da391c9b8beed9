/*
 * Grid layout manager whose only change is refusing vertical scrolling; the span count is fixed at
 * construction.
 */
package com.prisario.photoeditor.view.recycler;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid for a list nested in a vertically scrolling list: it does not scroll vertically itself, so
 * it lays out all its rows and the outer list does the scrolling.
 */
public class CanScrollGridLayoutManager extends GridLayoutManager {

    public CanScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        // With false, RecyclerView takes no vertical drags itself, so they reach the outer list.
        return false;
    }
}
