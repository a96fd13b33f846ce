// Stand-in for Media3's Transformer.Builder: b audio MIME, b(String) video MIME, i listeners, j audio mixer, l encoder factory, m muxer factory, a() builds.
package e2;

import android.content.Context;
import android.os.Looper;

public final class t0_2 {
    public String b;
    public String c;
    public final P0.u_2 i;
    public I0.f_2 j;
    public Object l;
    public O6.G_2 m;
    final Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();

    public t0_2(Context context) {
        i = new P0.u_2(looper);
    }

    public t0_2 b(String videoMimeType) {
        c = videoMimeType;
        return this;
    }

    public v0_2 a() {
        return new v0_2(this);
    }
}
