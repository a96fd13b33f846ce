// Stand-in for CameraX's ProcessCameraProvider (lock a, shutdown future d, CameraX e, camera repository f).
package c0;

import android.content.Context;
import java.util.HashMap;
import java.util.HashSet;

public class d_2 {
    public final Object a = new Object();
    public Object c;
    public h5.D_2 d;
    public Object e;
    public final g_2 f = new g_2();
    public final HashMap<Object, Object> h_2 = new HashMap<>();
    public HashSet<a_2> i = new HashSet<>();
    public Context context;

    public void g() {
    }

    public void f(Object cameraX, Context context) {
        this.e = cameraX;
        this.context = context;
    }
}
