/*
 * Adds a smooth scroll that brings a list item to the middle of the list instead of merely into
 * view.
 */
package com.prisario.cameratab.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager that scrolls an item until its centre meets the centre of the list.
 */
public class CenterLinearLayoutManager extends LinearLayoutManager {
    /**
     * Kept to build a LinearSmoothScroller for each scroll.
     */
    private final Context context;

    public CenterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    /**
     * Scrolls smoothly so that the item at position ends up centred; an item not laid out yet is
     * scrolled into view first.
     */
    public void smoothScrollToCenter(int position) {
        RecyclerView.SmoothScroller scroller = new LinearSmoothScroller(context) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // The offset from the item's centre to the box's centre. With a box from 0 to 1000
                // and an item from 700 to 900, this gives 500 - 800 = -300, a scroll of 300 px
                // towards the start.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
