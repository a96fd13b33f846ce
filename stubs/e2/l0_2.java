// Stand-in for Media3's sequence asset loader and its "go to the next item" step: c = accumulated duration, d = the loader.
package e2;

import android.os.Looper;

import java.util.List;

public final class l0_2 {
    public long c;
    public final Sequence d;

    public l0_2(Sequence d) {
        this.d = d;
    }

    public interface Loader {
        void start();

        void release();
    }

    public interface Factory {
        Loader v(C_2 item, Looper looper, Sequence listener, Object callback);
    }

    public static final class Items {
        public final int j0;
        private final List<C_2> list;

        public Items(List<C_2> list) {
            this.list = list;
            j0 = list.size();
        }

        public C_2 get(int index) {
            return list.get(index);
        }
    }

    public static class Sequence {
        public boolean v;
        public boolean l;
        public long x;
        public int m;
        public int r;
        public Loader n;
        public Items a;
        public Factory c;
        public Object d;

        public void h() {
        }

        public void b(int trackType, M0.s_2 format) {
        }

        public void e(V_2 exception) {
        }
    }
}
