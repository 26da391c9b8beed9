/*
 * Splits row creation in two. The framework's onCreateViewHolder inflates the layout that
 * getLayoutId picks for the view type, and the subclass's overload wraps that view in its holder.
 */
package com.prisario.photoeditor.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter whose rows are inflated from {@link #getLayoutId(int)} and held by the holder that
 * {@link #onCreateViewHolder(View, int)} makes for that view.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    protected AppCompatActivity activity;

    public BaseRecyclerAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    public abstract int getLayoutId(int viewType);

    public abstract BaseViewHolder onCreateViewHolder(View view, int viewType);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent so its layout params apply, but not attached, because
        // RecyclerView adds the row itself.
        View view = activity.getLayoutInflater().inflate(getLayoutId(viewType), parent, false);
        return onCreateViewHolder(view, viewType);
    }
}
