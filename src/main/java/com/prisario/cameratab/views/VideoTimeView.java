/*
 * Keeps the recorded time as the milliseconds folded into counted at each pause or stop, plus the
 * run since resumedAt, and a self-reposting ticker redraws the label at each whole second.
 * startCount begins from zero, while pauseCount and continueCount act only in the running and
 * paused states. cancelCount ends counting, so continueCount no longer resumes.
 */
package com.prisario.cameratab.views;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Shows the recording time as mm:ss (h:mm:ss from one hour) and tells its listener when the
 * maximum time is reached. Time spent paused is not counted.
 */
public class VideoTimeView extends AppCompatTextView {

    public interface CountListener {
        void onCountFinished();
    }

    private int maxTime = Integer.MAX_VALUE;
    private CountListener listener;
    private boolean running;
    private boolean paused;
    /**
     * Milliseconds counted before the last start or resume.
     */
    private long counted;
    private long resumedAt;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long duration = getDuration();
            // On reaching the limit, counting stops and counted is set to maxTime, so the label
            // and getDuration show exactly the limit instead of the few milliseconds past it.
            if (duration >= maxTime) {
                stop();
                counted = maxTime;
                showTime(counted);
                if (listener != null) {
                    listener.onCountFinished();
                }
                return;
            }
            showTime(duration);
            // Waits until the next whole second or the limit, whichever is nearer: at 2350 ms the
            // next tick comes after 650 ms, but with a limit of 2500 it comes after 150 ms.
            postDelayed(this, Math.min(1000 - duration % 1000, maxTime - duration));
        }
    };

    public VideoTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showTime(0);
    }

    /**
     * The limit in milliseconds; Integer.MAX_VALUE means no limit.
     */
    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    /**
     * True when there is no time limit.
     */
    public boolean isMaxTime() {
        return maxTime == Integer.MAX_VALUE;
    }

    public void setOnCountListener(CountListener listener) {
        this.listener = listener;
    }

    public void startCount() {
        removeCallbacks(ticker);
        counted = 0;
        paused = false;
        resume();
    }

    public void pauseCount() {
        if (running) {
            stop();
            paused = true;
            showTime(counted);
        }
    }

    public void continueCount() {
        if (paused) {
            paused = false;
            resume();
        }
    }

    /**
     * Stops counting; getDuration keeps the time counted so far.
     */
    public void cancelCount() {
        stop();
        paused = false;
    }

    /**
     * The recorded time in milliseconds.
     */
    public long getDuration() {
        // Example: 5000 counted before a resume at elapsed time 10000, read at 12500, gives 7500.
        return running ? counted + SystemClock.elapsedRealtime() - resumedAt : counted;
    }

    private void resume() {
        resumedAt = SystemClock.elapsedRealtime();
        running = true;
        // Running the ticker at once shows the current time and schedules the next tick.
        ticker.run();
    }

    private void stop() {
        if (running) {
            // Folds the run since resumedAt into counted; when not running, counted is left as it
            // is.
            counted += SystemClock.elapsedRealtime() - resumedAt;
            running = false;
        }
        removeCallbacks(ticker);
    }

    private void showTime(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        // Example: 3725000 ms is 3725 s, shown as 1:02:05; 125000 ms is shown as 02:05.
        if (hours > 0) {
            setText(String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60));
        } else {
            setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        }
    }
}
