// Stand-in for kotlinx.coroutines under a shortened name: b(context) = CoroutineScope(context), d() = SupervisorJob().
// A scope runs its blocks on the dispatcher in its context, or on the calling thread without one.
package p7;

import java.util.concurrent.Executor;

public final class C_2 {
    public final Executor dispatcher;

    private C_2(Executor dispatcher) {
        this.dispatcher = dispatcher;
    }

    public static C_2 b(Object context) {
        return new C_2(context instanceof Executor ? (Executor) context : Runnable::run);
    }

    public static Object d() {
        return new Object();
    }
}
