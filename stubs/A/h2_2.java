// Stand-in for Datatransport's DefaultScheduler (executor, backends, work scheduler, event store, guard); j0 = a session map when used in its merged role.
package A;

public final class h2_2 {
    public Object j0;

    public h2_2(Object executor, Object backendRegistry, Object workScheduler, Object eventStore, Object guard) {
    }
}
