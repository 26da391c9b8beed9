/*
 * Offers white balance presets as a row of icon buttons plus a manual color temperature seek bar,
 * and forwards each choice to the camera module while updating a bound label button. One preset is
 * marked selected at a time: onClick clears all nine and then selects the tapped one. Choosing
 * manual swaps the button scroll view for the seek bar, and the seek bar's back action swaps them
 * again. bindView must run before any click, seek or visibility change, because those paths use
 * the label and the module.
 */
package com.prisario.cameratab.module.pro;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.App;
import com.prisario.cameratab.views.DoubleLineTextView;
import com.prisario.cameratab.views.ProColorTempSeekBar;
import com.prisario.cameratab.views.ProSeekBar;

public class ProAwbView extends FrameLayout implements View.OnClickListener {
    private ProColorTempSeekBar awbManualSeekBar;
    private DoubleLineTextView btnAwb;
    private AppCompatImageView mAwbAuto;
    private AppCompatImageView mAwbCloudyDaylight;
    private AppCompatImageView mAwbDaylight;
    private AppCompatImageView mAwbFluorescent;
    private AppCompatImageView mAwbIncandescent;
    private AppCompatImageView mAwbManual;
    private AppCompatImageView mAwbShade;
    private AppCompatImageView mAwbTwilight;
    private AppCompatImageView mAwbWarmFluorescent;
    private ProCameraModule mProModule;
    private View mScrollView;

    public ProAwbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LinearLayout btnLayout = findViewById(R.id.btn_layout);
        // Each child of btn_layout gets a sixth of the screen width, so six buttons span the
        // screen; for example, a 1080 px wide screen gives 180 px per button.
        int width = App.screenWidth / 6;
        for (int i = 0; i < btnLayout.getChildCount(); i++) {
            View child = btnLayout.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.width = width;
            child.setLayoutParams(params);
        }
        mAwbAuto = findViewById(R.id.awb_auto);
        mAwbAuto.setOnClickListener(this);
        mAwbIncandescent = findViewById(R.id.awb_incandescent);
        mAwbIncandescent.setOnClickListener(this);
        mAwbFluorescent = findViewById(R.id.awb_fluorescent);
        mAwbFluorescent.setOnClickListener(this);
        mAwbWarmFluorescent = findViewById(R.id.awb_warm_fluorescent);
        mAwbWarmFluorescent.setOnClickListener(this);
        mAwbDaylight = findViewById(R.id.awb_daylight);
        mAwbDaylight.setOnClickListener(this);
        mAwbCloudyDaylight = findViewById(R.id.awb_cloudy_daylight);
        mAwbCloudyDaylight.setOnClickListener(this);
        mAwbTwilight = findViewById(R.id.awb_twilight);
        mAwbTwilight.setOnClickListener(this);
        mAwbShade = findViewById(R.id.awb_shade);
        mAwbShade.setOnClickListener(this);
        mAwbManual = findViewById(R.id.awb_manual);
        mAwbManual.setOnClickListener(this);
        // Auto is the initial preset, matching the state that reset restores.
        mAwbAuto.setSelected(true);
        mScrollView = findViewById(R.id.btn_scroll_view);
        awbManualSeekBar = findViewById(R.id.awb_manual_seek_bar);
        awbManualSeekBar.setSelectListener(new ProSeekBar.SelectListener() {
            @Override
            public void onItemSelected(int position) {
                // The seek bar position is doubled into the temperature, so position 25 sends 50.
                mProModule.setColorTemperature(position * 2);
            }
        });
        awbManualSeekBar.setOnBackListener(new ProColorTempSeekBar.OnBackListener() {
            @Override
            public void onBack() {
                // 4 and 0 are View.INVISIBLE and View.VISIBLE, so this hides the seek bar and
                // brings the preset buttons back.
                awbManualSeekBar.setVisibility(4);
                mScrollView.setVisibility(0);
            }
        });
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            btnAwb.setTextColor(visibility == View.VISIBLE ? getResources().getColor(R.color.cameracolorPrimary) : Color.WHITE);
        }
    }

    public void bindView(View btnAwb, ProCameraModule mProModule) {
        this.btnAwb = (DoubleLineTextView) btnAwb;
        this.mProModule = mProModule;
    }

    public void clearBtnColor() {
        mAwbAuto.setSelected(false);
        mAwbIncandescent.setSelected(false);
        mAwbFluorescent.setSelected(false);
        mAwbWarmFluorescent.setSelected(false);
        mAwbDaylight.setSelected(false);
        mAwbCloudyDaylight.setSelected(false);
        mAwbTwilight.setSelected(false);
        mAwbShade.setSelected(false);
        mAwbManual.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        clearBtnColor();
        v.setSelected(true);
        // The seek bar is hidden for every choice and shown again only in the manual branch below.
        awbManualSeekBar.setVisibility(4);
        // The defaults describe auto: mode 1 with a manual temperature of 50. The presets keep 50
        // and change only the mode.
        int value = 1;
        int manual = 50;
        // Each button maps to a fixed mode number, from auto 1 through shade 8, with manual 0.
        // Every button except auto shows an icon on the label instead of text.
        if (id == R.id.awb_auto) {
            btnAwb.setValueText("AUTO");
            value = 1;
        } else if (id == R.id.awb_incandescent) {
            btnAwb.setValueDrawable(R.drawable.selector_awb_incandescent);
            value = 2;
        } else if (id == R.id.awb_fluorescent) {
            btnAwb.setValueDrawable(R.drawable.selector_awb_fluorescent);
            value = 3;
        } else if (id == R.id.awb_warm_fluorescent) {
            btnAwb.setValueDrawable(R.drawable.selector_awb_warm_fluorescent);
            value = 4;
        } else if (id == R.id.awb_daylight) {
            btnAwb.setValueDrawable(R.drawable.selector_awb_daylight);
            value = 5;
        } else if (id == R.id.awb_cloudy_daylight) {
            btnAwb.setValueDrawable(R.drawable.selector_awb_cloudy_daylight);
            value = 6;
        } else if (id == R.id.awb_twilight) {
            btnAwb.setValueDrawable(R.drawable.selector_awb_twilight);
            value = 7;
        } else if (id == R.id.awb_shade) {
            btnAwb.setValueDrawable(R.drawable.selector_awb_shade);
            value = 8;
        } else if (id == R.id.awb_manual) {
            btnAwb.setValueDrawable(R.drawable.selector_awb_manual);
            value = 0;
            awbManualSeekBar.setVisibility(0);
            mScrollView.setVisibility(4);
            // Manual mode reads the seek bar's current position and doubles it, as the seek
            // listener does, so reopening manual resends the last temperature.
            manual = awbManualSeekBar.getValue() * 2;
        }
        // Every click sends the mode and the temperature together in one call.
        mProModule.setWhiteBalance(value, manual);
    }

    public void reset() {
        // Returns the panel to its initial state: auto selected, AUTO label, seek bar reset and
        // hidden, and preset buttons visible.
        clearBtnColor();
        mAwbAuto.setSelected(true);
        btnAwb.setValueText("AUTO");
        awbManualSeekBar.reset();
        awbManualSeekBar.setVisibility(4);
        mScrollView.setVisibility(0);
    }
}
