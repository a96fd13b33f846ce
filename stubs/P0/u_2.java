// Stand-in for Media3's ListenerSet: a = the thread it belongs to, a(listener) adds, e(flag, event) sends an event to every listener.
package P0;

import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public final class u_2 {
    public final Thread a;
    private final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    public u_2(Looper looper) {
        a = looper.getThread();
    }

    public void a(Object listener) {
        listeners.add(listener);
    }

    public void e(int eventFlag, Event event) {
        for (Object listener : listeners) {
            event.invoke(listener);
        }
    }

    public interface Event {
        void invoke(Object listener);
    }
}
