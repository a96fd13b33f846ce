// Stand-in for Media3's Format: o sample MIME type; a() = buildUpon().
package M0;

public final class s_2 {
    public final String o;
    public final int u;
    public final int v;
    public final i_2 D;

    public s_2(r_2 builder) {
        o = builder.n;
        u = builder.u;
        v = builder.v;
        D = builder.D;
    }

    public r_2 a() {
        r_2 builder = new r_2();
        builder.n = o;
        builder.u = u;
        builder.v = v;
        builder.D = D;
        return builder;
    }
}
