/*
 * Plays the camera's UI sounds from one shared SoundPool. load builds the pool and loads six raw
 * sounds in a task passed to ThreadUtil.execute, and each play method submits its own task that
 * plays one sound if the pool exists. All these tasks lock on the class, so a play task cannot
 * read the pool while load's task is still building it. Play calls before the pool exists do
 * nothing, and a sample still decoding may not sound, since SoundPool loads asynchronously.
 */
package app.camera.capture;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import camera.pro.video.beauty.camera.R;

public class ShutterSoundPlayer {
    private static final ShutterSoundPlayer instance = new ShutterSoundPlayer();

    public static ShutterSoundPlayer getInstance() {
        return instance;
    }

    private SoundPool soundPool;
    /**
     * Sample IDs from SoundPool.load, 0 until load's task assigns them.
     */
    private int clickBurstId, countId, focusId, videoStartId, videoStopId, shutterId;

    private ShutterSoundPlayer() {
    }

    public void load(final Context context) {
        ThreadUtil.execute (new Runnable() {
            @Override
            public void run() {
                synchronized (ShutterSoundPlayer.class) {
                    // Allows a single stream, so a new sound can cut off one still playing; the
                    // attributes mark the sounds as notification sonification.
                    soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(
                            new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(
                                    AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
                    clickBurstId = soundPool.load(context, R.raw.camera_click_burst, 1);
                    countId = soundPool.load(context, R.raw.count, 1);
                    focusId = soundPool.load(context, R.raw.focus, 1);
                    videoStartId = soundPool.load(context, R.raw.video_start, 1);
                    videoStopId = soundPool.load(context, R.raw.video_stop, 1);
                    shutterId = soundPool.load(context, R.raw.shutter, 1);
                }
            }
        });
    }

    /**
     * Pauses all active streams on the caller's thread without taking the class lock; does nothing
     * before the pool exists.
     */
    public void pause() {
        if(soundPool != null) {
            soundPool.autoPause();
        }
    }

    public void playCount() {
        ThreadUtil.execute (new Runnable() {
            @Override
            public void run() {
                synchronized (ShutterSoundPlayer.class) {
                    if(soundPool != null) {
                        // Full volume on both channels, priority 0, no loop, normal rate; every
                        // play method uses these same arguments.
                        soundPool.play(countId, 1, 1, 0, 0, 1);
                    }
                }
            }
        });
    }

    public void playClickBurst() {
        ThreadUtil.execute (new Runnable() {
            @Override
            public void run() {
                synchronized (ShutterSoundPlayer.class) {
                    if(soundPool != null) {
                        soundPool.play(clickBurstId, 1, 1, 0, 0, 1);
                    }
                }
            }
        });
    }

    public void playFocus() {
        ThreadUtil.execute (new Runnable() {
            @Override
            public void run() {
                synchronized (ShutterSoundPlayer.class) {
                    if(soundPool != null) {
                        soundPool.play(focusId, 1, 1, 0, 0, 1);
                    }
                }
            }
        });
    }

    public void playVideoStartOrStop(final boolean start) {
        ThreadUtil.execute (new Runnable() {
            @Override
            public void run() {
                synchronized (ShutterSoundPlayer.class) {
                    // Unlike the other sounds, video start and stop also need the shutter sound
                    // setting to be on.
                    if(soundPool != null && CameraPreferences.getInstance().isShutter()) {
                        soundPool.play(start ? videoStartId : videoStopId, 1, 1, 0, 0, 1);
                    }
                }
            }
        });
    }

    public void playShutter() {
        ThreadUtil.execute (new Runnable() {
            @Override
            public void run() {
                synchronized (ShutterSoundPlayer.class) {
                    if(soundPool != null) {
                        soundPool.play(shutterId, 1, 1, 0, 0, 1);
                    }
                }
            }
        });
    }
}
