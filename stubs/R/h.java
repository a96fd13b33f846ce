// Stand-in for Guava's immediate (already completed) future; Z completes with null.
package R;

public final class h implements h5.D_2 {
    public static final h Z = new h(null);
    public final Object X;

    public h(Object value) {
        this.X = value;
    }
}
