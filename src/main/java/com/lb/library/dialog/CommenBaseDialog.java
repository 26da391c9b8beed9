/*
 * Keeps a static list of shown dialogs: show adds a dialog and dismiss removes it. The static
 * closers therefore reach every open dialog, or only those of one activity.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the library's dialogs: each one shown is remembered until it is dismissed, so that
 * all of them, or those of one activity, can be closed at once.
 */
public class CommenBaseDialog extends Dialog {
    /**
     * Holds strong references to the dialogs, and through them to their activities, until dismiss
     * is called.
     */
    private static final List<CommenBaseDialog> SHOWING = new ArrayList<>();
    protected final Activity activity;

    protected CommenBaseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void show() {
        super.show();
        // Stops a second show of a dialog that is already listed from adding it twice.
        if (!SHOWING.contains(this)) {
            SHOWING.add(this);
        }
    }

    @Override
    public void dismiss() {
        SHOWING.remove(this);
        super.dismiss();
    }

    public static void dismissAll() {
        // Iterates over a copy because each dismiss removes from SHOWING, which would break
        // iteration over the list itself.
        for (CommenBaseDialog dialog : new ArrayList<>(SHOWING)) {
            dialog.dismiss();
        }
    }

    public static void dismissDialogInActivity(Activity activity) {
        for (CommenBaseDialog dialog : new ArrayList<>(SHOWING)) {
            // Compared by identity with the activity passed at construction.
            if (dialog.activity == activity) {
                dialog.dismiss();
            }
        }
    }

    /**
     * A finishing or destroyed activity cannot host a dialog.
     */
    protected static boolean canShow(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
