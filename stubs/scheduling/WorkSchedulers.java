// Stand-in for AndroidX Work's Schedulers: hands eligible work to the schedulers. Nothing is scheduled ahead here;
// work runs when H2.p.runUnique asks for it.
package scheduling;

import java.util.List;

public final class WorkSchedulers {
    public static void schedule(workconfig.WorkConfig config, androidx.work.impl.WorkDatabase db, List<WorkScheduler> schedulers) {
    }
}
