/*
 * Encodes a rectangle of an NV21 YuvImage as JPEG. It converts each pixel of the rectangle from
 * luma and chroma to opaque ARGB, builds a bitmap from those colours and compresses the bitmap at
 * the given quality.
 */
package device;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * Host part of Android's graphics library, which Robolectric lacks here: an NV21 YuvImage
 * region encoded as JPEG (through a bitmap of its colours).
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {
    @RealObject private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        byte[] data = image.getYuvData();
        int stride = image.getStrides()[0];
        // The interleaved chroma plane begins right after the luma plane's stride-times-height
        // bytes.
        int chroma = stride * image.getHeight();
        int[] colors = new int[rect.width() * rect.height()];
        for (int y = 0; y < rect.height(); y++) {
            for (int x = 0; x < rect.width(); x++) {
                int row = rect.top + y;
                int col = rect.left + x;
                int luma = data[row * stride + col] & 0xFF;
                // One V,U pair covers a 2x2 block, so the row is halved and the column rounded
                // down to even; for example, row 5, column 7 reads at chroma + 2*stride + 6.
                int uv = chroma + row / 2 * stride + (col & ~1);
                // NV21 stores V before U; both are centred on zero by subtracting 128.
                int v = (data[uv] & 0xFF) - 128;
                int u = (data[uv + 1] & 0xFF) - 128;
                // Red, green and blue come from luma plus weighted chroma, each clamped to 0..255
                // and packed under a fully opaque alpha.
                colors[y * rect.width() + x] = 0xFF000000 | clamp(luma + 1.402f * v) << 16
                        | clamp(luma - 0.344f * u - 0.714f * v) << 8 | clamp(luma + 1.772f * u);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(colors, rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(float value) {
        // Rounds, then clamps; for example, 300.4 gives 255 and -3.2 gives 0.
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
