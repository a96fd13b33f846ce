// Stand-in for the CameraX instance: n camera repository, b lock, e scheduler handler, p_2 state, r scheduler thread, q shutdown future.
package G;

import android.os.Handler;
import android.os.HandlerThread;

public class x_2 {
    public M.J_2 n;
    public final Object b = new Object();
    public Handler e;
    public w_2 p_2 = w_2.UNINITIALIZED;
    public HandlerThread r;
    public h5.D_2 q;

    public static void a(HandlerThread thread) {
        if (thread != null) {
            thread.quitSafely();
        }
    }
}
