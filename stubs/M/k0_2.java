// Stand-in for a Dagger-style Datatransport provider holding the Context.
package M;

import android.content.Context;

public class k0_2 implements o4.c_2 {
    public final int X;
    public final Context Y;

    public k0_2(int kind, Context context) {
        this.X = kind;
        this.Y = context;
    }
}
