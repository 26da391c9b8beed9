/*
 * A FrameLayout whose children WaterMarkHelper fills; it is sized to the preview, turns those
 * children with the device and renders itself into a bitmap. setRotation works on the children
 * already present, so it has to follow the binding to affect a new watermark.
 */
package com.prisario.camera.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The layer over the preview that holds the chosen watermark; its picture is burnt into the saved
 * photo.
 */
public class WaterMarkLayout extends FrameLayout {

    public WaterMarkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sizes the layer to the preview.
     */
    public void setLayoutParams(int width, int height) {
        // Needs layout params already present, as after inflation into a parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * Turns the watermark with the device: in landscape it reads along the preview's long side.
     */
    public void setRotation(int rotation, int width, int height) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean across = rotation % 180 != 0;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
            // For 90 or 270 the child swaps width and height; e.g. preview 1080 by 1440 at 90
            // gives a 1440 by 1080 child shifted by -180 and 180, so once turned about its centre
            // it covers the preview exactly.
            params.width = across ? height : width;
            params.height = across ? width : height;
            child.setLayoutParams(params);
            child.setTranslationX((width - params.width) / 2f);
            child.setTranslationY((height - params.height) / 2f);
            child.setRotation(-rotation);
        }
    }

    /**
     * The watermark as a picture of the preview's size; null when none is chosen.
     */
    public Bitmap getBitmap() {
        if (getChildCount() == 0 || getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
