// Stand-in for AndroidX core's RequestExecutor thread factory: background-priority "fonts-androidx" threads.
package Q;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public final class e implements ThreadFactory {
    public e(int kind) {
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }, "fonts-androidx");
    }
}
