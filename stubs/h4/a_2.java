// Stand-in for a Datatransport factory lambda (kind, provider, provider).
package h4;

public class a_2 implements o4.c_2 {
    public final int kind;
    public final Object X;
    public final Object Y;

    public a_2(int kind, Object first, Object second) {
        this.kind = kind;
        this.X = first;
        this.Y = second;
    }
}
