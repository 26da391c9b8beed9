/*
 * Declares callbacks for the camera becoming ready or failing with a message.
 */
package app.camera;

public interface CameraStateListener {
    void onReady();

    void onError(String errorMessage);


}
