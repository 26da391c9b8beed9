package device;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * Host part of the display: gives a laid-out TextureView the texture a hardware-drawn window
 * would, and tells its listener, as the window does on its first draw.
 */
public class ScreenTexture {
    public static void attach(TextureView view) {
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
    }
}
