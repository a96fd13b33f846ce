// Stand-in for AndroidX ProcessLifecycleOwner (X started, Y resumed, Z pause sent, j0 stop sent, l0 registry).
package androidx.lifecycle;

public class G_2 {
    public int X;
    public int Y;
    public boolean Z = true;
    public boolean j0 = true;
    public final Registry l0 = new Registry();

    // Stand-in for LifecycleRegistry: keeps the last event handled.
    public static final class Registry {
        public l_2 last;

        public void e(l_2 event) {
            last = event;
        }
    }
}
