package app.audio.webrtc;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

import org.velvevo.velvevo.NetProbeWorker;

/** Reply to the Dart "run" call of a network probe: any answer (success, error, no handler) releases the worker's wait. */
public final class ProbeResultCallback implements channel.MethodCallResult {
    private final CountDownLatch done;

    public ProbeResultCallback(int attempt, Context context, Handler main, String mode, CountDownLatch done, NetProbeWorker worker) {
        this.done = done;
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
        Log.w("NetProbeWorker", "no probe handler on the Dart side");
        done.countDown();
    }
}
