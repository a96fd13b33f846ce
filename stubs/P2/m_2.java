// Stand-in for Datatransport's JobInfoScheduler (context, event store, clock); j0 = a session map when used in its merged role.
package P2;

public final class m_2 {
    public Object j0;

    public m_2(Object context, Object eventStore, Object clock, int kind) {
    }
}
