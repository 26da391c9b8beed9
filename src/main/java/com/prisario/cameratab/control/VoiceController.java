/*
 * Listens to the microphone on a background thread and posts a command to one listener whenever a
 * block of samples is loud enough for the stored sensitivity. getInstance builds the one shared
 * controller, which reads the saved sensitivity once; setSensitivity can change it later.
 * startListening starts at most one recording thread. stopListening only clears the thread field,
 * which the loop checks after each read, so a stop takes effect once the current read returns.
 * level, threshold and isCommand hold the whole loudness rule and touch no state.
 */
package com.prisario.cameratab.control;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.lb.library.MainHandler;

import app.camera.capture.CameraPreferences;

/**
 * The voice shutter: it listens to the microphone and gives a command whenever a sound is loud
 * enough for the chosen sensitivity (-3 hardest .. 3 easiest).
 */
public class VoiceController {

    public interface VoiceCommandListener {
        void onCommand();
    }

    private static final int SAMPLE_RATE = 16000;
    /**
     * Quiet time after a command, so that one word gives one command.
     */
    private static final long COMMAND_GAP_MS = 1500;
    private static volatile VoiceController instance;

    private VoiceCommandListener listener;
    private volatile Thread thread;
    private int sensitivity;

    private VoiceController() {
        setSensitivity(CameraPreferences.getInstance().getVoiceControlSensitivity());
    }

    public static VoiceController getInstance() {
        if (instance == null) {
            synchronized (VoiceController.class) {
                if (instance == null) {
                    instance = new VoiceController();
                }
            }
        }
        return instance;
    }

    /**
     * Anything that does not parse gives 0, including null (trim throws) or text such as "2.5".
     * Numbers outside -3..3 are kept as they are, so 5 gives a threshold of 50.
     */
    public void setSensitivity(String value) {
        try {
            sensitivity = Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            sensitivity = 0;
        }
    }

    /**
     * The loudness in dB below full scale that makes a command: 75 at sensitivity 0, 5 dB less for
     * each step up.
     */
    static double threshold(int sensitivity) {
        // Example: sensitivity 3 gives 60 and -3 gives 90, just under the roughly 90.3 that the
        // loudest possible sample reaches.
        return 75 - 5 * sensitivity;
    }

    /**
     * Loudness of the first count samples, in dB over the quietest step (full scale is about 90).
     */
    static double level(short[] samples, int count) {
        int peak = 0;
        for (int i = 0; i < count; i++) {
            peak = Math.max(peak, Math.abs((int) samples[i]));
        }
        // A peak of 0 would make log10 return negative infinity, so silence is reported as 0. At
        // sensitivity 0 a command needs a peak of at least about 5623, since 20 * log10(5623) is
        // about 75.
        return peak == 0 ? 0 : 20 * Math.log10(peak);
    }

    static boolean isCommand(short[] samples, int count, int sensitivity) {
        return level(samples, count) >= threshold(sensitivity);
    }

    public synchronized void setListener(VoiceCommandListener listener) {
        this.listener = listener;
    }

    public synchronized void startListening(VoiceCommandListener listener) {
        this.listener = listener;
        startListening();
    }

    public synchronized void startListening() {
        // A second call while a thread runs does nothing.
        if (thread != null) {
            return;
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                listen();
            }
        }, "VoiceController");
        thread.start();
    }

    @SuppressLint("MissingPermission")
    private void listen() {
        // getMinBufferSize can return a negative error code; the floor of SAMPLE_RATE / 10 keeps
        // the size at least 1600, a tenth of a second at 16 kHz. The same number also sizes the
        // short buffer.
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 10);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
            short[] buffer = new short[size];
            long lastCommand = 0;
            // Runs until stopListening clears the field or a newer thread replaces it, so an old
            // thread ends after its current read even if another has already started.
            while (thread == Thread.currentThread()) {
                int read = record.read(buffer, 0, buffer.length);
                // A zero or negative result ends listening for good; the finally block then frees
                // the thread slot.
                if (read <= 0) {
                    break;
                }
                long now = System.currentTimeMillis();
                // lastCommand starts at 0, so the first loud block always counts. After that,
                // blocks within 1500 ms of the last command are skipped even when loud.
                if (now - lastCommand > COMMAND_GAP_MS && isCommand(buffer, read, sensitivity)) {
                    lastCommand = now;
                    // Copied to a local so the posted call uses the listener seen at detection
                    // time, even if it is replaced or cleared before the call runs.
                    final VoiceCommandListener l = listener;
                    if (l != null) {
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                l.onCommand();
                            }
                        });
                    }
                }
            }
        } catch (RuntimeException e) {
            // No microphone to be had (taken, or not allowed): the voice shutter stays quiet.
        } finally {
            if (record != null) {
                record.release();
            }
            // The field is cleared only if it still names this thread, so a thread started after
            // stopListening is not lost when the old one ends.
            synchronized (this) {
                if (thread == Thread.currentThread()) {
                    thread = null;
                }
            }
        }
    }

    public synchronized void stopListening() {
        thread = null;
    }

    /**
     * Listens again for the listener set before.
     */
    public synchronized void resume() {
        // After release the listener is null, so resume does nothing until a listener is set
        // again.
        if (listener != null) {
            startListening();
        }
    }

    public synchronized void release() {
        stopListening();
        listener = null;
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            resume();
        } else {
            stopListening();
        }
    }
}
