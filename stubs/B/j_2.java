// Stand-in for a main-thread runner lambda (new j_2(24, task, latch)): runs the task, then counts the latch down.
package B;

import java.util.concurrent.CountDownLatch;

public final class j_2 implements Runnable {
    private final Runnable task;
    private final CountDownLatch latch;

    public j_2(int kind, Runnable task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            latch.countDown();
        }
    }
}
