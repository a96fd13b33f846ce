// Stand-in for CameraX's Threads.isMainThread.
package app.media2;

import android.os.Looper;

public final class r4_2 {
    private r4_2() {
    }

    public static boolean b() {
        return Looper.getMainLooper().isCurrentThread();
    }
}
