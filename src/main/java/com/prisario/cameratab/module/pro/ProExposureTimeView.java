/*
 * Lists the shutter times the current camera supports on a seek bar and sends the chosen time, in
 * seconds, to the camera module, while the label button shows the chosen text. The seek bar lookup
 * and list building happen in bindView rather than at inflation, so bindView must run before reset
 * or any visibility change.
 */
package com.prisario.cameratab.module.pro;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Range;
import android.view.View;
import android.widget.FrameLayout;

import camera.pro.video.beauty.camera.R;

import com.prisario.cameratab.views.DoubleLineTextView;
import com.prisario.cameratab.views.ProExposureTimeSeekBar;
import com.prisario.cameratab.views.ProSeekBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.camera.CameraCapabilities;
import app.camera.CameraController;

import app.camera.capture.ExposureTimeParser;

public class ProExposureTimeView extends FrameLayout {
    /**
     * Capabilities are captured when the view is constructed, but the camera id is read at each
     * bindView.
     */
    private final CameraCapabilities camera2Info = CameraController.getInstance().getCapabilities();
    private DoubleLineTextView mExposureBtn;
    private ProExposureTimeSeekBar mExposureTimeSeekBar;

    public ProExposureTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindView(View exposureBtn, final ProCameraModule module) {
        mExposureBtn = (DoubleLineTextView) exposureBtn;
        mExposureTimeSeekBar = (ProExposureTimeSeekBar) findViewById(R.id.exposure_time_select_view);
        String cameraId = CameraController.getInstance().getCameraId();
        Range<Long> range = camera2Info.getExposureTimeRange(cameraId);
        // A null range leaves the seek bar with no data and no listener.
        if (range != null) {
            Long upper = range.getUpper();
            Long lower = range.getLower();
            // Each kept text maps to its parsed seconds, so the listener can send the number while
            // the label keeps the original text.
            final Map<String, Float> exposureTimeMap = new HashMap();
            // Range is in nanoseconds, the listed times in seconds
            float upperSeconds = ((float) upper.longValue()) / 1.0E9f;
            float lowerSeconds = ((float) lower.longValue()) / 1.0E9f;
            final ArrayList<String> exposureTimes = new ArrayList();
            for (String key : CameraController.EXPOSURE_TIMES) {
                float value = ExposureTimeParser.parseExposureTime(key);
                // Bounds are inclusive. With a range of 100000 to 1000000000 ns, which is 0.0001
                // to 1 s, a time that parses to 0.008 s is kept and one that parses to 2 s is
                // dropped.
                if (value <= upperSeconds && value >= lowerSeconds) {
                    exposureTimeMap.put(key, Float.valueOf(value));
                    exposureTimes.add(key);
                }
            }
            mExposureTimeSeekBar.setData(exposureTimes);
            mExposureTimeSeekBar.setSelectListener(new ProSeekBar.SelectListener() {
                @Override
                public void onItemSelected(int position) {
                    // Any position outside the filtered list means automatic exposure, which is
                    // sent as a null time.
                    if (position < 0 || position >= exposureTimes.size()) {
                        mExposureBtn.setValueText("AUTO");
                        module.setExposureTime(null);
                        return;
                    }
                    String curExposure = (String) exposureTimes.get(position);
                    Float curValue = exposureTimeMap.get(curExposure);
                    mExposureBtn.setValueText(curExposure);
                    module.setExposureTime(curValue);
                }
            });
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            mExposureBtn.setTextColor(visibility == View.VISIBLE ? getResources().getColor(R.color.cameracolorPrimary) : Color.WHITE);
        }
    }

    public void reset() {
        this.mExposureBtn.setValueText("AUTO");
        this.mExposureTimeSeekBar.reset();
    }
}
