/*
 * Rebuilds the layer's children for one watermark: an image anchored in the bottom-end corner, or
 * a white shadowed text in the bottom-start corner. Text comes from the clock, WatermarkConfig's
 * location text or the custom text in CameraPreferences, chosen by the type.
 */
package com.prisario.camera.watermark;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

import app.camera.capture.CameraPreferences;
import app.camera.capture.WatermarkConfig;

/**
 * Puts a watermark's content into the layer over the preview.
 */
public class WaterMarkHelper {

    /**
     * Shows data in layout, replacing what it showed; null leaves the layer empty.
     */
    public static void bindWaterMark(WaterMarkData data, WaterMarkLayout layout) {
        // Cleared first, so null data or empty text leaves no stale watermark behind.
        layout.removeAllViews();
        if (data == null) {
            return;
        }
        if (data.getType() == WaterMarkData.TYPE_IMAGE) {
            ImageView image = new ImageView(layout.getContext());
            // decodeFile gives null when the file is missing or cannot be decoded, leaving an
            // empty image view.
            image.setImageBitmap(BitmapFactory.decodeFile(data.getImagePath()));
            layout.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
            return;
        }
        String text;
        switch (data.getType()) {
            case WaterMarkData.TYPE_DATE:
                // Formatted once at bind time, so the shown time only changes when the watermark
                // is bound again.
                text = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date());
                break;
            case WaterMarkData.TYPE_LOCATION:
                text = WatermarkConfig.getInstance().getLocationText();
                break;
            default:
                text = CameraPreferences.getInstance().getCustomText();
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView textView = new TextView(layout.getContext());
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setShadowLayer(4, 0, 0, Color.BLACK);
        textView.setGravity(Gravity.BOTTOM | Gravity.START);
        // densityDpi / 10 pixels is always 16 dp, e.g. 480 dpi gives 48 px.
        int pad = layout.getResources().getDisplayMetrics().densityDpi / 10;
        textView.setPadding(pad, pad, pad, pad);
        layout.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
