package app.audio.split;

import O4.k_2;

import android.os.Handler;

import e2.v0_2;

import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.functions.Function1;

/**
 * Reports the transcode's progress every 100 ms while available (state 2), until the split is
 * stopped or this transcode has finished.
 */
public class SplitProgressPoller implements Runnable {
    public final AtomicBoolean stopped;
    public final AtomicBoolean finished;
    public final v0_2 transformer;
    public final k_2 holder;
    public final Function1 onProgress;
    public final Handler handler;

    public SplitProgressPoller(AtomicBoolean stopped, AtomicBoolean finished, v0_2 transformer, k_2 holder, Function1 onProgress, Handler handler) {
        this.stopped = stopped;
        this.finished = finished;
        this.transformer = transformer;
        this.holder = holder;
        this.onProgress = onProgress;
        this.handler = handler;
    }

    @Override
    public void run() {
        if (stopped.get() || finished.get()) {
            return;
        }
        if (transformer.c(holder) == 2) {
            onProgress.invoke(holder.X / 100.0);
        }
        handler.postDelayed(this, 100L);
    }
}
