/*
 * Drives the CameraController from getInstance under Robolectric with HostApp. It checks the
 * capabilities reported for cameras "0" and "1", a still capture and a camera switch. setUp
 * initialises against the test application before every test, and openWithPreview opens the camera
 * and waits until a preview runs, which the capture and switch tests need first. Camera work
 * completes asynchronously, so the tests wait on latches or poll isPreviewing.
 */
package app.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.params.Face;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import device.HostApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CameraControllerTest {
    private final CameraController engine = CameraController.getInstance();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(engine.init(app));
        // Every test starts from back camera "0", even after another test selected "1".
        engine.selectCamera("0");
    }

    private void openWithPreview() throws InterruptedException {
        final CountDownLatch ready = new CountDownLatch(1);
        // The preview is started from onReady, once the open has finished. onError records
        // nothing, so a failed open shows up only as the latch timing out after 5 seconds.
        engine.open(null, new CameraStateListener() {
            public void onReady() {
                // A new SurfaceTexture gives the preview an off-screen target at 1280x720.
                engine.startPreviewTexture(new SurfaceTexture(0), 1280, 720);
                ready.countDown();
            }

            public void onError(String errorMessage) {
            }
        });
        assertTrue(ready.await(5, TimeUnit.SECONDS));
        // Polls at most 50 times 20 ms, about one second, because previewing may begin only after
        // the latch is released.
        for (int i = 0; i < 50 && !engine.isPreviewing(); i++) {
            Thread.sleep(20);
        }
        assertTrue(engine.isPreviewing());
    }

    @Test
    public void capabilitiesComeFromTheCameraCharacteristics() {
        CameraCapabilities capabilities = engine.getCapabilities();
        assertEquals(4, capabilities.getResolutionCount("0"));
        assertEquals(4, capabilities.getPreviewSizes("1").size());
        assertTrue(capabilities.isFlashSupported("0"));
        assertFalse(capabilities.isFlashSupported("1"));
        assertEquals(12, capabilities.getMaxExposure("0"));
        assertEquals(8f, capabilities.getMaxZoom("1"), 0f);
        // camera "1" has no flash: its flash is the screen, without a torch
        engine.selectCamera("1");
        assertTrue(engine.isFlashAvailable());
        assertTrue(engine.isFlashOnlyMode());
        // setZoom clamps: asking for 20 on camera "1", whose maximum is 8, returns 8.
        assertEquals(8f, engine.setZoom(20f), 0f);
    }

    @Test
    public void aStillCaptureDeliversJpegBytesAfterTheShutter() throws InterruptedException {
        final List<String> events = new ArrayList<>();
        final CountDownLatch picture = new CountDownLatch(1);
        // A one-slot array lets the anonymous listener hand the bytes back, since captured locals
        // must be effectively final.
        final byte[][] jpeg = new byte[1][];
        engine.setCameraEventListener(new CameraEventListener() {
            public void onFaceParameterChanged(boolean mirror, Rect activeArray, int sensorOrientation) {
            }

            public void onFacesDetected(Face[] faces) {
            }

            // The picture's bytes arrive through onPreviewFrame, and its size is 640x480, the last
            // two arguments of startPreview.
            public void onPreviewFrame(byte[] data, int width, int height) {
                events.add("frame " + width + "x" + height);
                jpeg[0] = data;
                picture.countDown();
            }

            public void onPictureTaken() {
                events.add("shutter");
            }

            public void onFocusChanged(boolean focused) {
            }
        });
        openWithPreview();
        engine.startPreview(1280, 720, 640, 480);
        for (int i = 0; i < 50 && !engine.isPreviewing(); i++) {
            Thread.sleep(20);
        }
        engine.takePicture();
        // isCapturing is already true when takePicture returns, and is checked to be false again
        // once the bytes are delivered.
        assertTrue(engine.isCapturing());
        assertTrue(picture.await(5, TimeUnit.SECONDS));
        // Order matters: the shutter callback must come before the bytes.
        assertEquals("[shutter, frame 640x480]", events.toString());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the delivered data is an encoded JPEG.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{jpeg[0][0], jpeg[0][1]});
        assertFalse(engine.isCapturing());
    }

    @Test
    public void switchCameraOpensTheNextCamera() throws InterruptedException {
        openWithPreview();
        assertFalse(engine.isFrontCamera());
        engine.switchCamera();
        // The id changes as soon as switchCamera returns, while the preview on the new camera
        // comes up later, hence the poll.
        assertEquals("1", engine.getCameraId());
        for (int i = 0; i < 50 && !engine.isPreviewing(); i++) {
            Thread.sleep(20);
        }
        assertTrue(engine.isPreviewing());
        assertTrue(engine.isFrontCamera());
    }
}
