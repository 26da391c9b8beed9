/*
 * Declares callbacks for face-detection parameters and detected faces, raw preview frame bytes
 * with their size, a taken picture, and focus changes.
 */
package app.camera;

import android.graphics.Rect;
import android.hardware.camera2.params.Face;

public interface CameraEventListener {
    void onFaceParameterChanged(boolean mirror, Rect activeArray, int sensorOrientation);

    void onFacesDetected(Face[] faces);

    void onPreviewFrame(byte[] data, int previewWidth, int previewHeight);

    void onPictureTaken();

    void onFocusChanged(boolean focused);


}
