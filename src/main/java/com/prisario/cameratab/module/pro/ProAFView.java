/*
 * Shows a focus seek bar, turns each selection into a manual focus distance for the camera module,
 * and mirrors the choice on a bound label button. bindView must supply the label and the module
 * before any selection or visibility change, because the listener and onVisibilityChanged use
 * both; the seek bar itself is looked up once inflation finishes.
 */
package com.prisario.cameratab.module.pro;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.views.DoubleLineTextView;
import com.prisario.cameratab.views.ProAFSeekBar;
import com.prisario.cameratab.views.ProSeekBar;

public class ProAFView extends FrameLayout {
    private DoubleLineTextView btnAF;
    private ProCameraModule mProModule;
    private ProAFSeekBar proAFSeekBar;

    public ProAFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        proAFSeekBar = findViewById(R.id.af_select_view);
        proAFSeekBar.setSelectListener(new ProSeekBar.SelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Position 0 means automatic focus, so a null distance is sent and the label reads
                // AUTO.
                if (position == 0) {
                    mProModule.setFocusDistance(null);
                    btnAF.setValueText("AUTO");
                    return;
                }
                // The module expects the inverted value of the shown one
                float value = ((float) position) / 50.0f;
                mProModule.setFocusDistance(1.0f - value);
                btnAF.setValueText(String.format("%.2f", value));
            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only changes to this panel's own visibility recolour the label, so it is highlighted
        // while the panel is shown and white otherwise.
        if (changedView == this) {
            btnAF.setTextColor(visibility == View.VISIBLE ? getResources().getColor(R.color.cameracolorPrimary) : Color.WHITE);
        }
    }

    public void bindView(View btnAF, ProCameraModule mProModule) {
        this.btnAF = (DoubleLineTextView) btnAF;
        this.mProModule = mProModule;
    }

    public void reset() {
        this.btnAF.setValueText("AUTO");
        this.proAFSeekBar.reset();
    }
}
