package M0;

import java.io.File;

/**
 * Frames decoded for a transition: a = frame count, b = bytes of one I420 frame, c = width,
 * d = height, e = rotation in degrees, f = the file holding the raw I420 frames back to back.
 */
public final class h {
    public final int a;
    public final int b;
    public final int c;
    public final int d;
    public final int e;
    public final File f;

    public h(int a, int b, int c, int d, int e, File f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
