/*
 * When code reads an ImageReader image's planes, returns a single plane wrapping
 * CameraSensorStandIn's JPEG bytes for the image's width and height. The bytes are built fresh on
 * each call. Row and pixel stride are 0, as for a compressed JPEG plane, which has no row layout.
 */
package device;

import android.media.Image;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;

import java.nio.ByteBuffer;

/**
 * Host part of the camera stand-in: an image taken from a JPEG ImageReader holds the stand-in
 * sensor's frame of the reader's size.
 */
@Implements(className = "android.media.ImageReader$SurfaceImage")
public class ShadowJpegImage extends ShadowImageReader.ShadowSurfaceImage {
    @RealObject private Image image;

    @Implementation
    protected Image.Plane[] getPlanes() {
        // A new buffer on each call starts at position 0, so every reader sees the whole JPEG.
        final ByteBuffer jpeg = ByteBuffer.wrap(CameraSensorStandIn.jpegFrame(image.getWidth(), image.getHeight()));
        return new Image.Plane[]{new Image.Plane() {
            @Override
            public int getRowStride() {
                return 0;
            }

            @Override
            public int getPixelStride() {
                return 0;
            }

            @Override
            public ByteBuffer getBuffer() {
                return jpeg;
            }
        }};
    }
}
