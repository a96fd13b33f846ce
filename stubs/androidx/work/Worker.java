// Stand-in for AndroidX Work's Worker: doWork() runs on a work thread; isStopped() turns true once its work is cancelled.
package androidx.work;

import android.content.Context;

public abstract class Worker {
    private final Context appContext;
    private final WorkerParameters params;
    private volatile boolean stopped;

    public Worker(Context context, WorkerParameters params) {
        this.appContext = context.getApplicationContext();
        this.params = params;
    }

    public abstract G2.s_2 doWork();

    public final Context getApplicationContext() {
        return appContext;
    }

    public final G2.i_2 getInputData() {
        return params.inputData;
    }

    public final boolean isStopped() {
        return stopped;
    }

    public final void stop() {
        stopped = true;
    }
}
