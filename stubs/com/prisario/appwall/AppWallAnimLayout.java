// Stand-in for the app wall library's animated toolbar entry (not served here). Plain: a ViewFlipper
// with whatever children its layout gives it.
package com.prisario.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class AppWallAnimLayout extends ViewFlipper {

    public AppWallAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
