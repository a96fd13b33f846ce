// Stand-in for a Datatransport factory lambda (context provider, kind).
package t4;

import M.k0_2;

public class e implements o4.c_2 {
    public final k0_2 X;
    public final int kind;

    public e(k0_2 context, int kind) {
        this.X = context;
        this.kind = kind;
    }
}
