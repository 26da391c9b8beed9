/*
 * Walks a view tree depth first and gives each TextureView that has a width and a listener but no
 * surface a new SurfaceTexture, then notifies the listener with the view's width and height.
 */
package device;

import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Host part of the display: the device's renderer gives each laid-out TextureView its surface
 * when it is first drawn; Robolectric draws none, so this hands them out.
 */
public class SurfaceHost {
    public static void attachSurfaces(View view) {
        if (view instanceof TextureView) {
            TextureView texture = (TextureView) view;
            // Views that already have a surface are skipped, so calling this again changes
            // nothing; views with no width or no listener are skipped as well.
            if (!texture.isAvailable() && texture.getWidth() > 0 && texture.getSurfaceTextureListener() != null) {
                SurfaceTexture surface = new SurfaceTexture(0);
                texture.setSurfaceTexture(surface);
                texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, texture.getWidth(), texture.getHeight());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Recurses into each child, so TextureViews at any depth are reached.
                attachSurfaces(group.getChildAt(i));
            }
        }
    }
}
