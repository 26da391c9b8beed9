/*
 * Toast text view that removes itself from its parent when the screen orientation changes.
 */
package com.prisario.toast;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.widget.AppCompatTextView;

import com.lb.library.ViewUtil;

public class ToastTextView extends AppCompatTextView {
    private int mOrientation;

    public ToastTextView(Context context) {
        super(context);
        mOrientation = context.getResources().getConfiguration().orientation;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a real orientation change removes the toast; other configuration changes keep it.
        if (mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation;
            ViewUtil.removeFromParent(this);
        }
    }
}
