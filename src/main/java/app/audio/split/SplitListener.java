package app.audio.split;

import android.os.Handler;

import e2.V_2;
import e2.X_2;
import e2.o_2;
import e2.u0_2;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Listener of one transcode of a split. Only the first finisher (listener, timeout or start
 * failure) reports; the pending timeout is removed. A failure stops the split and deletes the
 * partial output before onError; a completion reports full progress, then onDone.
 */
public final class SplitListener implements u0_2 {
    public final AtomicBoolean finished;
    public final AtomicBoolean stopped;
    public final AtomicReference timeoutRunnable;
    public final Function1 onProgress;
    public final Function0 onDone;
    public final Handler handler;
    public final File outputFile;
    public final Function1 onError;

    public SplitListener(AtomicBoolean finished, AtomicBoolean stopped, AtomicReference timeoutRunnable, Function1 onProgress,
            Function0 onDone, Handler handler, File outputFile, Function1 onError) {
        this.finished = finished;
        this.stopped = stopped;
        this.timeoutRunnable = timeoutRunnable;
        this.onProgress = onProgress;
        this.onDone = onDone;
        this.handler = handler;
        this.outputFile = outputFile;
        this.onError = onError;
    }

    private boolean finish() {
        if (!finished.compareAndSet(false, true)) {
            return false;
        }
        Runnable runnable = (Runnable) timeoutRunnable.getAndSet(null);
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        return true;
    }

    @Override
    public void a(o_2 composition, X_2 exportResult, V_2 exception) {
        if (finish()) {
            stopped.set(true);
            outputFile.delete();
            onError.invoke(exception);
        }
    }

    @Override
    public void b(o_2 composition, X_2 exportResult) {
        if (finish()) {
            onProgress.invoke(1.0);
            onDone.invoke();
        }
    }
}
