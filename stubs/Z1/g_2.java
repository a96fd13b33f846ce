// Stand-in for a merged small Media3 value: a source position/size pair (a, b) and a result builder (f builds).
package Z1;

public final class g_2 {
    public long a;
    public long b;

    public g_2 f() {
        return this;
    }
}
