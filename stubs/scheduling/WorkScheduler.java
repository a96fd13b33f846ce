// Stand-in for AndroidX Work's Scheduler.
package scheduling;

public interface WorkScheduler {
    void cancel(String workSpecId);
}
