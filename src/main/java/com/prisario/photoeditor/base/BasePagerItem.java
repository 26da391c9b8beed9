/*
 * A pager page that owns one content view and loads its data off the main thread. A subclass sets
 * mContentView. The pager then calls attachToParent and detachFromParent to move that single view
 * between containers. loadData hands the result of loadDataInBackgroundThread on to onDataLoaded
 * on the main thread.
 */
package com.prisario.photoeditor.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.capture.ThreadUtil;

import com.lb.library.MainHandler;

/**
 * One page of a menu pager: a content view that is attached to and detached from a parent, and
 * whose data is loaded on a worker thread and shown on the main thread.
 */
public abstract class BasePagerItem {
    protected AppCompatActivity mActivity;
    protected View mContentView;

    public BasePagerItem(AppCompatActivity activity) {
        this.mActivity = activity;
    }

    /**
     * Runs {@link #loadDataInBackgroundThread(Object)} on a worker, then
     * {@link #onDataLoaded(Object, Object)} with its result on the main thread.
     */
    public void loadData() {
        // The argument is always null here, so both abstract callbacks get null as arg. It is
        // final so the inner runnables can capture it.
        final Object arg = null;
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                final Object result = loadDataInBackgroundThread(arg);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        onDataLoaded(arg, result);
                    }
                });
            }
        });
    }

    protected abstract Object loadDataInBackgroundThread(Object arg);

    protected abstract void onDataLoaded(Object arg, Object result);

    public void attachToParent(ViewGroup parent) {
        // Android throws if you add a view that already has a parent, so the view is first removed
        // from whatever holds it. Attaching to the current parent again does nothing. mContentView
        // must be set before this runs.
        if (mContentView.getParent() != parent) {
            detachFromParent();
            parent.addView(mContentView);
        }
    }

    public void detachFromParent() {
        if (mContentView.getParent() != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
    }

    public abstract void refreshData();
}
