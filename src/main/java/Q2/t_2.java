package Q2;

import O4.k_2;

import android.os.Handler;

import app.media3.VideoStepCallback;

import e2.v0_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Progress poller of the speed-changed audio export (kind 1): every 100 ms it reports the
 * transformer's progress while available (state 2), until the export is completed or cancelled.
 */
public final class t_2 implements Runnable {
    public final AtomicBoolean completed;
    public final v0_2 transformer;
    public final k_2 holder;
    public final VideoStepCallback progressCallback;
    public final Handler handler;

    public t_2(AtomicBoolean completed, v0_2 transformer, k_2 holder, VideoStepCallback progressCallback, Handler handler, int kind) {
        this.completed = completed;
        this.transformer = transformer;
        this.holder = holder;
        this.progressCallback = progressCallback;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (completed.get()) {
            return;
        }
        if (transformer.c(holder) == 2) {
            progressCallback.b(holder.X / 100.0);
        }
        handler.postDelayed(this, 100L);
    }
}
