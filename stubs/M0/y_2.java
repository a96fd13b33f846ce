// Stand-in for Media3's MediaItem.Builder: b uri, c MIME type, b(long) image duration in ms, a() builds.
package M0;

import android.net.Uri;

import java.util.Collections;

public final class y_2 {
    public Uri b;
    public String c;
    private long imageDurationMs = -9223372036854775807L;

    public y_2 b(long durationMs) {
        imageDurationMs = durationMs;
        return this;
    }

    public H_2 a() {
        E_2 local = b == null ? null : new E_2(b, c, null, Collections.emptyList(), null, imageDurationMs);
        return new H_2("", new B_2(new z_2()), local, new D_2(new C_2()), K_2.B, F_2.a);
    }
}
