/*
 * Lazily creates one process-wide HandlerThread, started during construction, and hands out its
 * Looper. getInstance(false) never creates it and returns null until some call with true has
 * created it.
 */
package app.camera.capture;

import android.os.HandlerThread;
import android.os.Looper;

public class PanoramaThread {
    private static volatile PanoramaThread instance;
    private static HandlerThread thread = null;

    private PanoramaThread() {
        thread = new HandlerThread("PanoramaRealtimeRenderer");
        thread.start();
    }

    public static PanoramaThread getInstance(boolean start) {
        if (instance == null && start) {
            synchronized (PanoramaThread.class) {
                if (instance == null) {
                    instance = new PanoramaThread();
                }
            }
        }
        return instance;
    }

    public Looper getLooper() {
        return thread.getLooper();
    }
}
