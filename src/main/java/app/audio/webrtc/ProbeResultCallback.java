package app.audio.webrtc;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

import org.velvevo.velvevo.NetProbeWorker;

/**
 * Reply to the Dart "run" call of a network probe. An answer, success or error, releases the
 * worker's wait. No handler on the Dart side yet (an engine just started) runs the probe again a
 * little later, a few times at most, before the wait is released.
 */
public final class ProbeResultCallback implements C6.s_2 {
    private static final int MAX_ATTEMPTS = 5;
    private static final long RETRY_DELAY_MS = 2000L;
    public final int attempt;
    public final Context context;
    public final Handler main;
    public final String mode;
    public final CountDownLatch done;
    public final NetProbeWorker worker;

    public ProbeResultCallback(int attempt, Context context, Handler main, String mode, CountDownLatch done, NetProbeWorker worker) {
        this.attempt = attempt;
        this.context = context;
        this.main = main;
        this.mode = mode;
        this.done = done;
        this.worker = worker;
    }

    @Override
    public void success(Object result) {
        done.countDown();
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        Log.w("NetProbeWorker", "probe failed: " + errorCode + " " + errorMessage);
        done.countDown();
    }

    @Override
    public void notImplemented() {
        if (attempt + 1 >= MAX_ATTEMPTS) {
            Log.w("NetProbeWorker", "no probe handler on the Dart side");
            done.countDown();
            return;
        }
        main.postDelayed(() -> NetProbeWorker.runProbe(attempt + 1, context, main, mode, done, worker), RETRY_DELAY_MS);
    }
}
