package app.audio.split;

import android.os.Handler;

import app.media.MediaPipeline;
import app.media3.VideoStepCallback;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Cancel of a video split: ends the job through the same once-only error path as a failure, so
 * the export is stopped, the timeout removed and the error callback told once.
 */
public final class SplitCancelAction implements Function0 {
    public final AtomicBoolean finished;
    public final AtomicBoolean cancelled;
    public final Handler handler;
    public final VideoStepCallback onError;
    public final AtomicReference timeoutRunnable;
    public final AtomicReference transformerRef;

    public SplitCancelAction(AtomicBoolean finished, AtomicBoolean cancelled, Handler handler, VideoStepCallback onError,
            AtomicReference timeoutRunnable, AtomicReference transformerRef, int kind) {
        this.finished = finished;
        this.cancelled = cancelled;
        this.handler = handler;
        this.onError = onError;
        this.timeoutRunnable = timeoutRunnable;
        this.transformerRef = transformerRef;
    }

    @Override
    public Object invoke() {
        MediaPipeline.finishWithError(finished, cancelled, handler, onError, timeoutRunnable, transformerRef,
                new CancellationException("Video split was cancelled"));
        return Unit.INSTANCE;
    }
}
