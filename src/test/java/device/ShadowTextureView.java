/*
 * After the real onSizeChanged runs, creates a SurfaceTexture the first time the view gets a
 * positive size, sets it on the view and tells the listener. getBitmap returns a blank ARGB bitmap
 * while the view has a surface. The reflector reaches the real TextureView code through @Direct,
 * so the shadow adds to that code instead of replacing it.
 */
package device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host part of the screen: a device's renderer gives a TextureView its surface when it first
 * draws the view in a hardware layer, right after layout; the host draws in software, so it gives
 * the surface once the view has a size.
 */
@Implements(TextureView.class)
public class ShadowTextureView extends ShadowView {
    @RealObject private TextureView view;

    @Implementation
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        reflector(TextureViewReflector.class, view).onSizeChanged(w, h, oldw, oldh);
        // Acts only on the first positive size; later size changes keep the existing surface, and
        // a zero size before layout is skipped.
        if (view.getSurfaceTexture() == null && w > 0 && h > 0) {
            SurfaceTexture surface = new SurfaceTexture(false);
            // The buffer takes the view's size, as a rendered layer would.
            surface.setDefaultBufferSize(w, h);
            view.setSurfaceTexture(surface);
            if (view.getSurfaceTextureListener() != null) {
                view.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, w, h);
            }
        }
    }

    /**
     * What the renderer copies out of the view's layer: the host draws no frames into it.
     */
    @Implementation
    protected Bitmap getBitmap(int width, int height) {
        // Returns null without a surface or for a non-positive size; otherwise returns a new,
        // fully transparent bitmap of the requested size.
        return view.isAvailable() && width > 0 && height > 0 ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) : null;
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
