/*
 * getFilteredBitmap gives null if setImage was never called.
 */
package imaging;

import android.content.Context;
import android.graphics.Bitmap;

import filter.CameraFilter;

/**
 * STAND-IN for the GPU renderer that draws a filter onto a picture. GPU rendering is not part of
 * this build: this class takes the filter and the picture as the callers set them and returns the
 * picture it was given, unchanged.
 */
public class GpuImage {
    private CameraFilter filter;
    private Bitmap image;

    public GpuImage(Context context) {
    }

    public void setFilter(CameraFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * Returns the picture given to setImage (a renderer would recycle it when recycle is true and
     * return a new one; the stand-in returns the same bitmap and so never recycles it).
     */
    public Bitmap getFilteredBitmap(boolean recycle) {
        return image;
    }
}
