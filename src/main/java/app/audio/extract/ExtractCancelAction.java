package app.audio.extract;

import android.os.Handler;

import app.audio.model.ExtractHandle;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Cancel handle of the WAV (kind 0) and plain (kind 1) extractions: the runner sees the flag,
 * stops and removes a generated output; progress and results not yet delivered are dropped.
 */
public final class ExtractCancelAction implements ExtractHandle {
    public final AtomicBoolean cancelled;
    public final Handler handler;

    public ExtractCancelAction(AtomicBoolean cancelled, Handler handler, int kind) {
        this.cancelled = cancelled;
        this.handler = handler;
    }

    @Override
    public void cancel() {
        cancelled.set(true);
        handler.removeCallbacksAndMessages(null);
    }
}
