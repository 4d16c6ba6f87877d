/*
 * Runs a self-reposting tick runnable on a main-looper Handler against a deadline measured with
 * elapsedRealtime, so wall-clock changes don't shift it. start resets the state and posts tick,
 * pause saves the time left into remaining and removes tick, and resume rebuilds the deadline from
 * remaining. The started and paused flags gate every method.
 */
package com.torlerio.flexcontrolcenterthemes.customview;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main looper that can be paused and resumed. onTick runs at start and then
 * every interval; onFinish runs once the time is used up. cancel, finish and dismiss stop it for
 * good without calling onFinish, and resume then does nothing.
 */
public abstract class AdCountdownTimer {
    public final long millisInFuture;
    public final long interval;
    public final boolean runAtStart;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Deadline in elapsedRealtime milliseconds; it is valid only while running, because pause
     * keeps the time left in remaining and resume recomputes the deadline from it.
     */
    public long stopTimeInFuture;
    public long remaining;
    public boolean started;
    public boolean paused;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                // started is cleared before onFinish, so pause and resume do nothing afterwards,
                // while onFinish can still call start to restart.
                started = false;
                onFinish();
                return;
            }
            onTick(left);
            // onTick may have paused or stopped the timer.
            if (started && !paused) {
                // Waits a full interval, or less near the end, so the last wait ends at the
                // deadline. Example: 2500 left with interval 1000 gives waits of 1000, 1000 and
                // 500, then the next run sees left <= 0 and finishes.
                handler.postDelayed(this, Math.min(left, interval));
            }
        }
    };

    public AdCountdownTimer(long millisInFuture, long interval, boolean runAtStart) {
        this.millisInFuture = millisInFuture;
        this.interval = interval;
        this.runAtStart = runAtStart;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /** Starts counting, or, without runAtStart, starts paused until resume. */
    public AdCountdownTimer start() {
        // Removing any pending tick first keeps a restart from running two tick chains at once.
        handler.removeCallbacks(tick);
        started = true;
        // Without runAtStart, remaining is still set to millisInFuture, so the first resume counts
        // down the full time.
        paused = !runAtStart;
        remaining = millisInFuture;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        if (!paused) {
            handler.post(tick);
        }
        return this;
    }

    public void pause() {
        if (started && !paused) {
            // If the deadline has already passed, remaining can be zero or negative; resume then
            // posts a tick that finishes at once.
            remaining = stopTimeInFuture - SystemClock.elapsedRealtime();
            paused = true;
            handler.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (started && paused) {
            paused = false;
            stopTimeInFuture = SystemClock.elapsedRealtime() + remaining;
            handler.post(tick);
        }
    }

    public void cancel() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public void finish() {
        cancel();
    }

    public void dismiss() {
        cancel();
    }
}
