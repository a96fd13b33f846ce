// Stand-in for Media3's SystemHandlerWrapper: a = the Handler, c() obtains a message holder.
package P0;

import android.os.Handler;

public final class K_2 {
    public final Handler a;

    public K_2(Handler handler) {
        a = handler;
    }

    public static J_2 c() {
        return new J_2();
    }
}
