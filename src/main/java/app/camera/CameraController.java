package app.camera;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;

/**
 * The camera engine (camera2): one object for the whole app, reached through getInstance().
 */
public class CameraController {

    public static final String[] ISO_VALUES = {"50", "100", "200", "400", "800", "1600", "3200", "6400"};
    public static final String[] EXPOSURE_TIMES = {"1/8000", "1/4000", "1/2000", "1/1000", "1/500", "1/250",
            "1/125", "1/60", "1/30", "1/15", "1/8", "1/4", "1/2", "1", "2", "4", "8", "15", "30"};

    private static final CameraController INSTANCE = new CameraController();

    public static CameraController getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context) { throw new UnsupportedOperationException(); }
    public CameraCapabilities getCapabilities() { throw new UnsupportedOperationException(); }
    public String getCameraId() { throw new UnsupportedOperationException(); }
    public String getNextCameraId() { throw new UnsupportedOperationException(); }
    public boolean isFrontCamera() { throw new UnsupportedOperationException(); }
    public void setCameraEventListener(CameraEventListener listener) { throw new UnsupportedOperationException(); }
    public void selectCamera(String cameraId) { throw new UnsupportedOperationException(); }
    public void open(String cameraId, CameraStateListener listener) { throw new UnsupportedOperationException(); }
    public boolean isBusy() { throw new UnsupportedOperationException(); }
    public boolean isPreviewing() { throw new UnsupportedOperationException(); }
    public void startPreviewTexture(SurfaceTexture texture, int width, int height) { throw new UnsupportedOperationException(); }
    public void startPreview(int previewWidth, int previewHeight, int pictureWidth, int pictureHeight) { throw new UnsupportedOperationException(); }
    public void stopPreview() { throw new UnsupportedOperationException(); }
    public void stopFrameCallback() { throw new UnsupportedOperationException(); }
    public void closeCamera() { throw new UnsupportedOperationException(); }
    public void switchCamera() { throw new UnsupportedOperationException(); }
    public void takePicture() { throw new UnsupportedOperationException(); }
    public void cancelTakePicture() { throw new UnsupportedOperationException(); }
    public boolean isCapturing() { throw new UnsupportedOperationException(); }
    public boolean requestFocus(boolean metering, float x, float y, int viewWidth, int viewHeight) { throw new UnsupportedOperationException(); }
    public void resetExposure() { throw new UnsupportedOperationException(); }
    public void setExposureCompensation(int steps) { throw new UnsupportedOperationException(); }
    public void setManualExposure(int iso, long exposureTimeNs) { throw new UnsupportedOperationException(); }
    public void setAutoExposure() { throw new UnsupportedOperationException(); }
    public void setFocusDistance(float distance) { throw new UnsupportedOperationException(); }
    public void setAutoFocus() { throw new UnsupportedOperationException(); }
    public void setWhiteBalance(int awbMode) { throw new UnsupportedOperationException(); }
    public void resetCaptureParameters() { throw new UnsupportedOperationException(); }
    public void setFlashMode(String value, boolean torch) { throw new UnsupportedOperationException(); }
    public boolean isFlashAvailable() { throw new UnsupportedOperationException(); }
    public boolean isFlashOnlyMode() { throw new UnsupportedOperationException(); }
    public float scaleZoom(float scale) { throw new UnsupportedOperationException(); }
    public float setZoom(float ratio) { throw new UnsupportedOperationException(); }
    public int getOrientation() { throw new UnsupportedOperationException(); }
    public PointF getFieldOfView() { throw new UnsupportedOperationException(); }
    public void startRecording(boolean muted, long startTime) { throw new UnsupportedOperationException(); }
    public String stopRecording(boolean restartPreview) { throw new UnsupportedOperationException(); }
    public boolean isRecording() { throw new UnsupportedOperationException(); }
    public void pauseRecording() { throw new UnsupportedOperationException(); }
    public void resumeRecording() { throw new UnsupportedOperationException(); }
}
