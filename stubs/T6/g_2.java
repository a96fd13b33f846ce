// Stand-in for kotlin.Pair under its shortened name: X is first, Y is second.
package T6;

public final class g_2 {
    public final Object X;
    public final Object Y;

    public g_2(Object first, Object second) {
        this.X = first;
        this.Y = second;
    }
}
