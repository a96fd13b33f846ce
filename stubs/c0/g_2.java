// Stand-in for CameraX's LifecycleCameraRepository: lock a, cameras b by key.
package c0;

import java.util.HashMap;

public class g_2 {
    public final Object a = new Object();
    public final HashMap<a_2, b_2> b = new HashMap<>();

    // Unbinds the camera's use cases; the camera stays registered under its key.
    public void k(b_2 camera) {
        synchronized (a) {
            camera.X.clear();
        }
    }
}
