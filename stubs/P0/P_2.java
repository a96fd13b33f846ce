// Stand-in for AndroidX SQLite's SupportSQLiteOpenHelper.Configuration: a = context, b = database name, c = callback.
package P0;

import android.content.Context;

public final class P_2 {
    public final Context a;
    public final String b;
    public final B.d_2 c;

    public P_2(Context context, String name, B.d_2 callback) {
        a = context;
        b = name;
        c = callback;
    }
}
