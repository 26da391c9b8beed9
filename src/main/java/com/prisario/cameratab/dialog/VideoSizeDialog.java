/*
 * Lists the preview sizes reported for one camera as video-size choices and marks the one stored
 * for that camera. A tap saves the chosen Size under the same camera id.
 */
package com.prisario.cameratab.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Size;

import camera.pro.video.beauty.camera.R;

import java.util.List;

import app.camera.CameraCapabilities;
import app.camera.CameraUtils;
import app.camera.capture.CameraPreferences;

public class VideoSizeDialog extends SingleChoiceDialog {

    private List<Size> sizes;
    private String cameraId;

    public VideoSizeDialog(Context context, CameraCapabilities cameraCapabilities, String cameraId, ChoiceListener listener) {
        super(context);
        this.listener = listener;
        this.cameraId = cameraId;
        Size size = CameraPreferences.getInstance().getVideoSize(cameraId);
        // Choices come from getPreviewSizes, and sizes stays index-aligned with items so onClick
        // can map a position straight back to its Size.
        this.sizes = cameraCapabilities.getPreviewSizes(cameraId);
        this.items = new CharSequence[sizes.size()];
        for (int i = 0; i < items.length; i++) {
            Size s = sizes.get(i);
            items[i] = CameraUtils.getSizeLabel(s);
            // Sizes match on width and height, not on object identity. With no match, the base
            // dialog's selection stays.
            if (s.getWidth() == size.getWidth() && s.getHeight() == size.getHeight()) {
                selectedIndex = i;
            }
        }
        setTitle(R.string.setting_video_size).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which < items.length) {
            Size size = sizes.get(which);
            CameraPreferences.getInstance().setVideoSize(size, cameraId);
            if (listener != null) {
                listener.onSelected(items[which]);
            }
            dialog.dismiss();
        }
    }

}
