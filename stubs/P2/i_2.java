// Stand-in for Datatransport's WorkInitializer (executor, event store, work scheduler, guard).
package P2;

public final class i_2 {
    public i_2(Object executor, Object eventStore, Object workScheduler, Object guard, int kind) {
    }
}
