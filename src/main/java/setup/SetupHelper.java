/*
 * Runs one-time app setup by loading the shutter sound player.
 */
package setup;

import android.content.Context;

import app.camera.capture.ShutterSoundPlayer;

/**
 * App-wide setup done once on the startup worker thread.
 */
public class SetupHelper {

    /**
     * Loads the capture sounds (shutter, countdown, focus, burst, video start and stop) that the
     * modes play; nobody else loads them.
     */
    public static void setup(Context context) {
        // The application context outlives the given context.
        ShutterSoundPlayer.getInstance().load(context.getApplicationContext());
    }
}
