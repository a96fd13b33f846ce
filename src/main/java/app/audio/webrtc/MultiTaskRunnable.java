package app.audio.webrtc;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.velvevo.velvevo.NetProbeWorker;
import kotlin.jvm.functions.Function1;

/**
 * Runnable of several kinds: 0 runs NetProbeWorker.runProbe on the main thread;
 * 8 is the two-minute timeout of a split transcode.
 */
public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public MultiTaskRunnable(NetProbeWorker worker, CountDownLatch done, Context context, String mode, Handler main, int kind) {
        this.kind = kind;
        this.first = worker;
        this.second = done;
        this.third = context;
        this.fourth = mode;
        this.fifth = main;
    }

    public MultiTaskRunnable(AtomicBoolean finished, AtomicBoolean stopped, e2.v0_2 transformer, File outputFile, Function1 onError, int kind) {
        this.kind = kind;
        this.first = finished;
        this.second = stopped;
        this.third = transformer;
        this.fourth = outputFile;
        this.fifth = onError;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                NetProbeWorker.runProbe(0, (Context) third, (Handler) fifth, (String) fourth, (CountDownLatch) second, (NetProbeWorker) first);
                return;
            default: {
                // The timeout only acts when neither the listener nor a start failure finished the
                // export first: it stops the export, deletes the partial output and reports once.
                if (!((AtomicBoolean) first).compareAndSet(false, true)) return;
                ((AtomicBoolean) second).set(true);
                ((e2.v0_2) third).b();
                ((File) fourth).delete();
                ((Function1) fifth).invoke(new TimeoutException("Transcode timed out after 120000 ms"));
            }
        }
    }
}
