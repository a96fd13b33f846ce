// Stand-in for kotlinx.coroutines' default dispatcher under a shortened name: Z is the instance.
package w7;

import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

public final class e implements Executor {
    public static final e Z = new e();

    @Override
    public void execute(Runnable block) {
        ForkJoinPool.commonPool().execute(block);
    }
}
