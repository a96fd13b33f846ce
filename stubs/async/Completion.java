// Stand-in for kotlinx.coroutines' CompletableDeferred: complete, fail (completeExceptionally) and cancel.
package async;

import java.util.concurrent.CancellationException;

public class Completion extends Operation {
    public boolean cancel(CancellationException cause) {
        return completeExceptionally(cause);
    }

    public boolean fail(Throwable cause) {
        return completeExceptionally(cause);
    }
}
