/*
 * Extends Robolectric's MediaRecorder shadow so that stop writes the fixed MP4 header bytes to the
 * recorder's output path, leaving a file where the program expects a video.
 */
package device;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Host part of the device's video encoder (a stand-in): Robolectric's recorder writes no file, so
 * when a recording stops this leaves at its output path what the device would, an MP4 file (here
 * a plain one: its header box only).
 */
@Implements(MediaRecorder.class)
public class ShadowVideoRecorder extends ShadowMediaRecorder {
    private static final byte[] MP4 = {0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'm', 'p', '4', '1'};

    @Implementation
    @Override
    protected void stop() {
        // The base stop runs first, so the recorder's state changes as in Robolectric before the
        // file is written.
        super.stop();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(MP4);
        } catch (IOException e) {
            // stop declares no checked exception, so a write failure is rethrown unchecked and
            // fails the caller.
            throw new IllegalStateException(e);
        }
    }
}
