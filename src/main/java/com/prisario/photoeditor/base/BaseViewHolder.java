/*
 * A RecyclerView holder that keeps the activity for its row and leaves binding an item and
 * redrawing the row in place to subclasses.
 */
package com.prisario.photoeditor.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of a {@link BaseRecyclerAdapter}: bind gives the row its item, refresh redraws it
 * from what it already holds.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected AppCompatActivity mActivity;

    public BaseViewHolder(View itemView, AppCompatActivity activity) {
        super(itemView);
        this.mActivity = activity;
    }

    public abstract void bind(int position, Object item);

    public abstract void refresh(int position);
}
