/*
 * Reports export progress to a ProgressRelay by reposting itself on its Handler every 100 ms until
 * the shared cancellation flag is set. Each tick takes the percentage from stats when available
 * and otherwise an exponential time estimate. It then keeps the larger of that value and the last
 * one reported, and caps the result at 0.99.
 */
package app.stopmotion;

import app.util.ProgressRelay;

import O4.k_2;

import android.os.Handler;
import android.os.SystemClock;

import e2.v0_2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ExportProgressPoller implements Runnable {

    public final AtomicBoolean cancelled;
    public final v0_2 transformer;
    public final k_2 stats;
    public final long startTimeMs;
    public final long timeConstantMs;
    public final ProgressRelay progressListener;
    public final Handler handler;
    /**
     * Last reported value, starting at 0; the max taken below keeps it from ever decreasing.
     */
    public double progress;

    public ExportProgressPoller(AtomicBoolean cancelled, v0_2 transformer, k_2 stats, long startTimeMs, long timeConstantMs, ProgressRelay progressListener, Handler handler) {
        this.cancelled = cancelled;
        this.transformer = transformer;
        this.stats = stats;
        this.startTimeMs = startTimeMs;
        this.timeConstantMs = timeConstantMs;
        this.progressListener = progressListener;
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (this.cancelled.get()) {
            return;
        }
        k_2 stats = this.stats;
        Double reportedProgress = null;
        // X is used only when c returns 2 and X is non-negative, and it is divided by 100, so 40
        // becomes 0.4.
        if (this.transformer.c(stats) == 2 && stats.X >= 0) {
            reportedProgress = Double.valueOf(stats.X / 100.0d);
        }
        // Time-based estimate used when the transformer reports no progress
        double estimatedProgress = 1.0d - Math.exp(-((double) (SystemClock.elapsedRealtime() - this.startTimeMs)) / this.timeConstantMs);
        // With τ = timeConstantMs, an elapsed time of τ gives about 0.63 and 3τ about 0.95; a
        // reported value below the previous progress leaves progress unchanged.
        double value = Math.max(this.progress, reportedProgress != null ? reportedProgress.doubleValue() : estimatedProgress);
        if (value > 0.99d) {
            value = 0.99d;
        }
        this.progress = value;
        this.progressListener.report(value);
        // Checked again after reporting, so a cancel that arrives during the tick still stops the
        // rescheduling.
        if (this.cancelled.get()) {
            return;
        }
        this.handler.postDelayed(this, 100L);
    }
}
