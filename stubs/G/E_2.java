// Stand-in for Media3's muxer watchdog: a delay in ms, b abort task, c executor, d the scheduled run.
package G;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class E_2 {
    public long a;
    public Object b;
    public ScheduledExecutorService c;
    public ScheduledFuture d;
}
