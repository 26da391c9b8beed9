/*
 * Runnable that detaches a toast view from its parent; ToastPresenter posts it after each toast's
 * duration.
 */
package com.prisario.toast;

import android.widget.TextView;

import com.lb.library.ViewUtil;

public class HideToastTask implements Runnable {
    private final TextView textView;

    public HideToastTask(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void run() {
        ViewUtil.removeFromParent(textView);
    }
}
