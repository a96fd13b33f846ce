package org.velvevo.velvevo;

import app.audio.webrtc.CallHelper;
import app.audio.webrtc.MultiTaskRunnable;
import app.audio.webrtc.ProbeResultCallback;

import plugin.MethodChannel;

import G2.i_2;
import G2.s_2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Connectivity probe: starts the engine and invokes "run" on its probe
 * channel, waiting at most 8 minutes for it to finish.
 */
public final class NetProbeWorker extends Worker {

    public NetProbeWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final s_2 doWork() {
        final String requestedMode = getInputData().getString("mode");
        // Missing "mode" input falls back to "any".
        final String mode = requestedMode == null ? "any" : requestedMode;
        final CountDownLatch done = new CountDownLatch(1);
        final Handler main = new Handler(Looper.getMainLooper());
        final Context ctx = getApplicationContext();

        // The probe runs on the main thread; this worker thread only blocks on the latch.
        main.post(new MultiTaskRunnable(NetProbeWorker.this, done, ctx, mode, main, 0));

        // Do not keep the worker alive forever: 8 minutes
        try { done.await(8, TimeUnit.MINUTES); } catch (InterruptedException e) { throw rethrow(e); }
        // The same result is returned whether the probe finished or the 8-minute wait ran out.
        return new s_2(i_2.c);
    }

    public static final void runProbe(int ignoredAttempt, Context ctx, Handler main, String mode,
    		CountDownLatch done, NetProbeWorker self) {
        if (self.isStopped()) {
            // the worker has been stopped in the meantime
            done.countDown();
            return;
        }
        MethodChannel ch;
        // Each early exit counts the latch down so doWork() does not wait out the full 8 minutes.
        try {
            CallHelper.getOrCreateEngine(ctx);
            ch = CallHelper.netprobeChannel;
            if (ch == null) {
                throw new IllegalStateException("no probe channel");
            }
        } catch (Exception e) {
            Log.w("NetProbeWorker", "engine failed", e);
            done.countDown();
            return;
        }
        // The latch goes to ProbeResultCallback; this method does not count it down after this
        // call.
        ch.invokeMethod("run", mode,
                new ProbeResultCallback(ignoredAttempt, ctx, main, mode, done, self));
    }

    // Passes a checked exception on unchanged, as doWork() cannot declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The declared return type lets callers write throw rethrow(e); the method never returns
        // normally.
        throw (T) thrown;
    }
}
