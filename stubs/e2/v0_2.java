// Stand-in for Media3's Transformer: writes its output by concatenating the bytes of its input items
// (no transcoding), reports progress through c(ProgressHolder) and completion or failure to its
// listeners on the looper it was built on; b() cancels without any callback.
package e2;

import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class v0_2 {
    public long e = -9223372036854775807L;
    public final P0.u_2 g;
    public final Session p = new Session();
    public volatile Export r;
    public G_2 v;
    public G.E_2 w;
    public o_2 composition;
    private final Handler handler;

    v0_2(t0_2 builder) {
        g = builder.i;
        handler = new Handler(builder.looper);
    }

    public void g(C_2 item, String path) {
        f(new o_2(Collections.singletonList(item)), path);
    }

    /**
     * No thread check is made here, where Media3's Transformer throws IllegalStateException when
     * called off the looper it was built on.
     */
    public void f(o_2 composition, String path) {
        if (r != null) {
            throw new IllegalStateException("There is already an export in progress.");
        }
        this.composition = composition;
        r = new Export(composition, path);
        r.start();
    }

    /**
     * Always reports 2 (progress available) while an export runs, with a percent of bytes copied,
     * where Media3's Transformer can also report waiting or unavailable.
     */
    public int c(O4.k_2 holder) {
        Export export = r;
        if (export == null) {
            return 0;
        }
        holder.X = export.percent;
        return 2;
    }

    public void b() {
        r = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean a() {
        return false;
    }

    public void d() {
    }

    public void e() {
        v = new G_2();
    }

    public final class Session {
        public void c(V_2 error) {
            D(null, error);
        }

        public void D(Object result, V_2 error) {
            Export export = r;
            if (export != null) {
                export.finish(error);
            }
        }
    }

    public final class Export extends Thread {
        public final Session t = p;
        final o_2 composition;
        final String path;
        final List<Object> processed = new CopyOnWriteArrayList<>();
        volatile int percent;

        Export(o_2 composition, String path) {
            this.composition = composition;
            this.path = path;
        }

        @Override
        public void run() {
            List<M0.H_2> items = composition.items();
            List<File> inputs = new ArrayList<>();
            for (M0.H_2 item : items) {
                // Only local file paths are read, so content and network URIs, which Media3's
                // Transformer can load, fail here with 2005.
                File file = item.localConfiguration == null ? null : new File(item.localConfiguration.uri.getPath());
                if (file == null || !file.isFile()) {
                    finish(new V_2("Asset loader error", new FileNotFoundException(String.valueOf(file)), 2005, 0));
                    return;
                }
                inputs.add(file);
            }
            long total = 0, done = 0;
            for (File file : inputs) {
                total += file.length();
            }
            byte[] buffer = new byte[65536];
            try (OutputStream out = new FileOutputStream(path)) {
                for (int i = 0; i < inputs.size() && r == this; i++) {
                    try (InputStream in = new FileInputStream(inputs.get(i))) {
                        for (int n; r == this && (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            percent = (int) (done * 100 / Math.max(1, total));
                        }
                    }
                    processed.add(items.get(i));
                }
            } catch (IOException ex) {
                finish(new V_2("Muxer error", ex, 7001, 0));
                return;
            }
            finish(null);
        }

        void finish(V_2 error) {
            X_2 result = new X_2(new ArrayList<>(processed));
            handler.post(() -> {
                if (r != this) {
                    return;
                }
                r = null;
                if (error == null) {
                    g.e(-1, listener -> ((u0_2) listener).b(composition, result));
                } else {
                    g.e(-1, listener -> ((u0_2) listener).a(composition, result, error));
                }
            });
        }
    }
}
