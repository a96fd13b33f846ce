// Stand-in for kotlinx.coroutines' Deferred: result() is the completed value (or throws its failure).
package async;

import java.util.concurrent.CompletableFuture;

public class Operation extends CompletableFuture<Object> {
    public Object result() {
        return join();
    }
}
