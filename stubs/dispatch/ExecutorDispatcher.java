// Stand-in for a kotlinx.coroutines dispatcher over an Executor.
package dispatch;

import java.util.concurrent.Executor;

public class ExecutorDispatcher {
    public final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
    }
}
