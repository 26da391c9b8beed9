/*
 * An activity marked deprecated that only supplies its layout to BaseActivity and binds no views
 * or behaviour.
 */
package com.prisario.cameratab.activity;

import android.os.Bundle;
import android.view.View;

import camera.pro.video.beauty.camera.R;

@Deprecated
public class ImageIntentActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_intent;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
    }
}
