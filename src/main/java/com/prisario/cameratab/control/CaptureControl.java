/*
 * Runs repeated captures on a main-looper Handler. startBurst and startTimeLapse call begin, which
 * resets the counter, shows it and asks the listener to hide views. Each then posts a step
 * runnable that reschedules itself. burstStep polls every POLL_MS and shoots whenever the camera
 * is not capturing. lapseStep ticks once a second and shoots each time its countdown reaches zero.
 * shoot raises burstPicture, which the capture path reads once through takeBurstPicture. stop
 * removes both runnables and gives the views back. Only one run exists at a time, because starts
 * are ignored while running.
 */
package com.prisario.cameratab.control;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.prisario.cameratab.activity.CameraActivity;
import com.prisario.cameratab.module.photo.PhotoUI;

import app.camera.CameraController;
import app.camera.capture.CameraPreferences;

/**
 * Burst and time-lapse shooting in photo mode. A burst takes one picture after another, as soon as
 * the previous one is taken: while the shutter is held, or the timed-burst count. A time lapse takes
 * the timed-burst count of pictures, one every interval seconds. Each picture goes the way a single
 * shot goes (the module's camera listener saves it).
 */
public class CaptureControl {

    public interface CaptureControlListener {
        void onShowViews();

        void onHideViews();
    }

    private static final long POLL_MS = 100;

    private final PhotoUI ui;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CaptureControlListener listener;
    private boolean running;
    private View heldView;
    private int limit;
    private int count;
    private int secondsLeft;
    /**
     * volatile makes a read from another thread see the latest write.
     */
    private volatile boolean burstPicture;

    private final Runnable burstStep = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // && binds tighter than ||, so the step stops when a held shutter was released, or in
            // any case once count reaches limit.
            if (heldView != null && !heldView.isPressed() || count >= limit) {
                stop();
                return;
            }
            // While a picture is still being taken the step only waits another POLL_MS, so
            // captures never overlap.
            if (!CameraController.getInstance().isCapturing()) {
                shoot();
            }
            handler.postDelayed(this, POLL_MS);
        }
    };

    private final Runnable lapseStep = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Example with an interval of 3 and a count of 2: shots are taken at 0 s and 3 s, the
            // view shows 3, 2, 1 between them, and the run stops at 6 s when the countdown hits
            // zero with count equal to limit.
            if (secondsLeft <= 0) {
                if (count >= limit) {
                    stop();
                    return;
                }
                shoot();
                secondsLeft = CameraPreferences.getInstance().getTimeBurstInterval();
            }
            ui.mTimedBurstCountTimeView.setText(String.valueOf(secondsLeft));
            secondsLeft--;
            handler.postDelayed(this, 1000);
        }
    };

    public CaptureControl(CameraActivity activity, PhotoUI ui) {
        this.ui = ui;
    }

    public void setListener(CaptureControlListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * view: the held shutter (the burst lasts while it is pressed), or null for the timed-burst
     * count.
     */
    public void startBurst(View view, boolean timed) {
        if (running) {
            return;
        }
        // With Integer.MAX_VALUE, an untimed burst ends only when the shutter is released.
        begin(timed ? CameraPreferences.getInstance().getTimeBurstCount() : Integer.MAX_VALUE);
        heldView = view;
        // Posting runs the first step on the next pass of the main loop rather than inside this
        // call.
        handler.post(burstStep);
    }

    public void startTimeLapse() {
        if (running) {
            return;
        }
        begin(CameraPreferences.getInstance().getTimeBurstCount());
        heldView = null;
        // A countdown of zero makes the first picture immediate.
        secondsLeft = 0;
        handler.post(lapseStep);
    }

    private void begin(int limit) {
        running = true;
        this.limit = limit;
        count = 0;
        ui.mBurstCountText.setText("0");
        ui.mBurstCountText.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onHideViews();
        }
    }

    private void shoot() {
        count++;
        ui.mBurstCountText.setText(String.valueOf(count));
        burstPicture = true;
        CameraController.getInstance().takePicture();
    }

    /** Whether the capture now starting is one of a burst or time lapse (asked once per capture). */
    public boolean takeBurstPicture() {
        boolean burst = burstPicture;
        // Clearing the flag marks only the one capture that follows each shoot.
        burstPicture = false;
        return burst;
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        heldView = null;
        handler.removeCallbacks(burstStep);
        handler.removeCallbacks(lapseStep);
        ui.mBurstCountText.setVisibility(View.GONE);
        ui.mTimedBurstCountTimeView.setText("");
        if (listener != null) {
            listener.onShowViews();
        }
    }
}
