/*
 * Counts a fixed time down on the main thread and tells one listener each remaining value, then
 * tells it the end. start reports the full time at once and posts the one tick runnable every
 * intervalMs, and tick reposts itself until remainingMs reaches 0. running and paused gate each
 * call: pause and cancel remove the pending tick, resume posts a fresh full interval, and reset is
 * cancel plus a refill, so it must come before start can run a second countdown. Example:
 * 5000/1000 reports 5000, 4000, 3000, 2000, 1000, then onFinish.
 */
package com.elvazo.ltsdk.gt.api.base.splash;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts totalMs down on the main thread, one tick each intervalMs; it can be paused and resumed,
 * and a pause drops the part of the interval that had run.
 */
public class CountdownTimer {

    public interface TickListener {
        void onTick(long remainingMs);

        void onFinish();
    }

    private final long totalMs;
    private final long intervalMs;
    private long remainingMs;
    private boolean running;
    private boolean paused;
    private TickListener tickListener;
    /**
     * Built on the main looper, so ticks and listener calls always run on the main thread,
     * whichever thread calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is kept because removeCallbacks matches by identity; a new lambda per
     * post could not be removed by pause or cancel.
     */
    private final Runnable tick = this::tick;

    public CountdownTimer(long totalMs, long intervalMs) {
        this.totalMs = totalMs;
        this.intervalMs = intervalMs;
        this.remainingMs = totalMs;
    }

    public void setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    public void reset() {
        cancel();
        remainingMs = totalMs;
    }

    /** Tells the listener the full time at once, then counts. */
    public void start() {
        if (running) {
            return;
        }
        running = true;
        paused = false;
        if (tickListener != null) {
            tickListener.onTick(remainingMs);
        }
        // The first tick comes one whole interval after the full-time report.
        handler.postDelayed(tick, intervalMs);
    }

    public void pause() {
        if (running && !paused) {
            paused = true;
            handler.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (running && paused) {
            paused = false;
            // A full interval is posted again, so the time that had passed before the pause is not
            // counted: pausing 700ms into a 1000ms interval still waits 1000ms after resume.
            handler.postDelayed(tick, intervalMs);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void cancel() {
        running = false;
        paused = false;
        handler.removeCallbacks(tick);
    }

    public void release() {
        cancel();
        tickListener = null;
    }

    private void tick() {
        // Clamped at 0 so an uneven total still ends: 2500/1000 reports 1500, 500, then goes to 0
        // and finishes.
        remainingMs = Math.max(0, remainingMs - intervalMs);
        // At 0 the listener gets onFinish, never onTick(0), and nothing is reposted.
        if (remainingMs == 0) {
            running = false;
            if (tickListener != null) {
                tickListener.onFinish();
            }
            return;
        }
        if (tickListener != null) {
            tickListener.onTick(remainingMs);
        }
        // Checked after onTick because the listener may have paused or cancelled from inside it,
        // and reposting then would start the timer again.
        if (running && !paused) {
            handler.postDelayed(tick, intervalMs);
        }
    }
}
