// Stand-in for AndroidX Work's WorkManagerImpl: keeps unique work by name (an enqueue keeps or replaces it, a cancel
// removes it and stops its running workers). Nothing runs on its own: runUnique(name) runs the work's worker on a work
// thread, as the system would when the work is due; d runs work tasks at once on the caller's thread.
package H2;

import G2.i_2;
import G2.s_2;
import android.content.Context;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class p {
    private static p instance;
    public final TaskExecutor d = new TaskExecutor();
    private final Context context;
    private final Map<String, Work> unique = new LinkedHashMap<>();
    private final ExecutorService workThreads = Executors.newCachedThreadPool();

    private p(Context context) {
        this.context = context;
    }

    public static synchronized p c(Context context) {
        if (instance == null) instance = new p(context.getApplicationContext());
        return instance;
    }

    public synchronized void enqueueUniqueWork(String name, boolean keepExisting, Class<? extends Worker> worker, i_2 input) {
        if (keepExisting && unique.containsKey(name)) return;
        cancelUniqueWork(name);
        unique.put(name, new Work(worker, input));
    }

    public synchronized void cancelUniqueWork(String name) {
        Work work = unique.remove(name);
        if (work != null) for (Worker w : work.running) w.stop();
    }

    public synchronized Set<String> uniqueWorkNames() {
        return new TreeSet<>(unique.keySet());
    }

    // Runs the worker of the unique work `name` (null when no such work is enqueued); the future gives its result.
    public synchronized Future<s_2> runUnique(String name) throws ReflectiveOperationException {
        Work work = unique.get(name);
        if (work == null) return null;
        Worker worker = work.worker.getConstructor(Context.class, WorkerParameters.class)
                .newInstance(context, new WorkerParameters(work.id, work.input));
        work.running.add(worker);
        return workThreads.submit(() -> {
            try {
                return worker.doWork();
            } finally {
                synchronized (p.this) {
                    work.running.remove(worker);
                }
            }
        });
    }

    public static final class TaskExecutor {
        public void h(Runnable task) {
            task.run();
        }
    }

    private static final class Work {
        final UUID id = UUID.randomUUID();
        final Class<? extends Worker> worker;
        final i_2 input;
        final List<Worker> running = new ArrayList<>();

        Work(Class<? extends Worker> worker, i_2 input) {
            this.worker = worker;
            this.input = input;
        }
    }
}
