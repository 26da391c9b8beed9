/*
 * Starts media-store reads on the ThreadUtil executor and shares one AtomicBoolean between calls,
 * so calls made before a queued read starts run no extra read; reload empties the repository's
 * list first.
 */
package media;

import app.camera.capture.ThreadUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads the device's media into {@link MediaRepository} off the main thread.
 */
public class MediaLoader {
    private static final MediaLoader INSTANCE = new MediaLoader();
    private final AtomicBoolean pending = new AtomicBoolean();

    public static MediaLoader getInstance() {
        return INSTANCE;
    }

    /** Reads the media again; a call while a read waits to start adds no second read. */
    public void load() {
        if (pending.compareAndSet(false, true)) {
            ThreadUtil.execute(() -> {
                // The flag is cleared before the read, so a load() during this read queues one
                // more read that sees later changes.
                pending.set(false);
                MediaRepository.getInstance().load();
            });
        }
    }

    /** Drops the kept media at once, so that no reader gets the old list, and reads them again. */
    public void reload() {
        MediaRepository.getInstance().clear();
        load();
    }
}
