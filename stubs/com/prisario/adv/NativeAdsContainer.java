// Stand-in for the native ads library's ad container (not served here). Plain: an empty container
// that no ad ever fills; it only reports its own size changes to the listener.
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import listener.OnViewSizeChangeListener;

public class NativeAdsContainer extends FrameLayout {

    private OnViewSizeChangeListener onViewSizeChangeListener;

    public NativeAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        onViewSizeChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onViewSizeChangeListener != null) {
            onViewSizeChangeListener.onSizeChanged(getId(), h);
        }
    }
}
