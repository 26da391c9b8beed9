/*
 * jpegFrame encodes an ARGB bitmap at quality 90 and recycles the bitmap once the bytes are
 * written.
 */
package device;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the camera hardware's still output (no camera exists where the program runs as a
 * host program): the picture a capture returns is a plain grey frame of the asked size, encoded
 * as JPEG the way a camera delivers it.
 */
public class CameraSensorStandIn {

    public static byte[] jpegFrame(int width, int height) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        return out.toByteArray();
    }
}
