/*
 * Lists the ISO values the current camera supports on a seek bar and sends the chosen value, as
 * its text, to the camera module while the label button shows it. Setup happens in bindView, so
 * bindView must run before reset or any visibility change reaches onVisibilityChanged.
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
import com.prisario.cameratab.views.ProISOSeekBar;
import com.prisario.cameratab.views.ProSeekBar;

import java.util.ArrayList;
import java.util.List;

import app.camera.CameraCapabilities;
import app.camera.CameraController;

public class ProISOView extends FrameLayout {
    /**
     * Capabilities are fetched when the view is constructed, while the camera id is read in
     * bindView.
     */
    private final CameraCapabilities camera2Info = CameraController.getInstance().getCapabilities();
    private ProISOSeekBar mISOSeekBar;
    private DoubleLineTextView mIsoBtn;

    public ProISOView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindView(View isoBtn, final ProCameraModule module) {
        mIsoBtn = (DoubleLineTextView) isoBtn;
        mISOSeekBar = (ProISOSeekBar) findViewById(R.id.iso_select_view);
        String cameraId = CameraController.getInstance().getCameraId();
        // The camera's ISO range filters the ISO list; a null range leaves the seek bar without
        // data or a listener.
        Range<Integer> range = camera2Info.getIsoRange(cameraId);
        if (range != null) {
            Integer lower = range.getLower();
            Integer upper = range.getUpper();
            final ArrayList<String> isoValues = new ArrayList();
            for (String value : CameraController.ISO_VALUES) {
                // Each entry must be a decimal integer string, or parseInt throws
                // NumberFormatException. Bounds are inclusive: with a range of 100 to 3200, 50 is
                // dropped while 100 and 3200 are kept.
                int isoInt = Integer.parseInt(value);
                if (isoInt <= upper.intValue() && isoInt >= lower.intValue()) {
                    isoValues.add(value);
                }
            }
            mISOSeekBar.setData(isoValues);
            mISOSeekBar.setSelectListener(new ProSeekBar.SelectListener() {
                @Override
                public void onItemSelected(int position) {
                    // Any non-negative position is used as an index into the filtered list. A
                    // negative position means automatic ISO, which is sent as null.
                    if (position >= 0) {
                        String curISO = (String) isoValues.get(position);
                        mIsoBtn.setValueText(curISO);
                        module.setIsoValue(curISO);
                        return;
                    }
                    mIsoBtn.setValueText("AUTO");
                    module.setIsoValue(null);
                }
            });
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this) {
            // Highlights the label while this panel itself is visible and turns it white
            // otherwise.
            mIsoBtn.setTextColor(visibility == View.VISIBLE ? getResources().getColor(R.color.cameracolorPrimary) : Color.WHITE);
        }
    }

    public void reset() {
        this.mIsoBtn.setValueText("AUTO");
        this.mISOSeekBar.reset();
    }
}
