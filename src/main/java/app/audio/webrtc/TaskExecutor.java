package app.audio.webrtc;

import java.util.concurrent.Executor;

/**
 * Runs each task at once on the calling thread. Kind 1 is the only kind created.
 */
public final class TaskExecutor implements Executor {
    public final int kind;

    public TaskExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
