/*
 * Builds an exposure compensation seek bar from the current camera's exposure limits and sends
 * each chosen value to the camera module as a step count, mirroring it on a bound label button.
 * The list and listener are set up once inflation finishes, using the camera id that is current at
 * that moment. bindView must run before any selection, because the listener uses the label and the
 * module.
 */
package com.prisario.cameratab.module.pro;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.views.DoubleLineTextView;
import com.prisario.cameratab.views.ProExposureSeekBar;
import com.prisario.cameratab.views.ProSeekBar;

import java.util.ArrayList;
import java.util.List;

import app.camera.CameraCapabilities;
import app.camera.CameraController;

import locale.LocaleUtil;

public class ProEVView extends FrameLayout {
    private DoubleLineTextView btnEV;
    private ProExposureSeekBar evSeekBar;
    private ProCameraModule mProModule;

    public ProEVView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        evSeekBar = findViewById(R.id.ev_select_view);
        CameraCapabilities camera2Info = CameraController.getInstance().getCapabilities();
        String cameraId = CameraController.getInstance().getCameraId();
        // Min and max are step counts, and multiplying a count by the step size gives the EV
        // value. A max of 0 or less leaves the seek bar with no data and no listener.
        int numerator = camera2Info.getMaxExposure(cameraId);
        float denominator = camera2Info.getExposureStep(cameraId);
        int min = camera2Info.getMinExposure(cameraId);
        if (numerator > 0) {
            float value;
            final ArrayList<Float> evValues = new ArrayList<>();
            // With a wide range only every second step is offered
            while (min <= numerator) {
                // Example: with min -6, max 6 and step 0.5, only the even counts -6, -4 through 6
                // are kept, giving -3.0 to 3.0 in steps of 1.0. With a max of 4 or less, every
                // count is kept.
                if (numerator <= 4 || min % 2 == 0) {
                    value = ((float) min) * denominator;
                    evValues.add(Float.valueOf(value));
                }
                min++;
            }
            evSeekBar.setData(evValues);
            evSeekBar.setSelectListener(new ProSeekBar.SelectListener() {
                @Override
                public void onItemSelected(int position) {
                    float value = evValues.get(position);
                    // Dividing back by the step recovers the count. Rounding half away from zero
                    // absorbs float error, so -3.9999 becomes -4 instead of being truncated to -3.
                    float newVal = value / denominator;
                    // Round to the nearest step index
                    if (newVal > 0.0f) {
                        mProModule.setEvCompensation((int) (((double) newVal) + 0.5d));
                    } else if (newVal < 0.0f) {
                        mProModule.setEvCompensation((int) (((double) newVal) - 0.5d));
                    } else {
                        mProModule.setEvCompensation(0);
                    }
                    btnEV.setValueText(String.format(LocaleUtil.getLocale(), "%.1f", value));
                }
            });
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            btnEV.setTextColor(visibility == View.VISIBLE ? getResources().getColor(R.color.cameracolorPrimary) : Color.WHITE);
        }
    }

    public void bindView(View btnEV, ProCameraModule mProModule) {
        this.btnEV = (DoubleLineTextView) btnEV;
        this.mProModule = mProModule;
    }

    public void reset() {
        // Only the seek bar and the label go back to zero; no value is sent to the module here.
        this.evSeekBar.reset();
        this.btnEV.setValueText("0.0");
    }
}
