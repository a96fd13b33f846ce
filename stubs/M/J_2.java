// Stand-in for CameraX's camera repository; n holds its M.I_2 listener entries.
package M;

import java.util.concurrent.CopyOnWriteArrayList;

public class J_2 {
    public final CopyOnWriteArrayList<I_2> n = new CopyOnWriteArrayList<>();
}
