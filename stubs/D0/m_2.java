// Stand-in for Media3's image asset loader task (kind 22): queues the bitmap, then the loader is done.
package D0;

import android.graphics.Bitmap;
import app.media2.MediaWorker;

public class m_2 implements Runnable {
    public final MediaWorker X;
    public final Bitmap Y;
    public final M0.s_2 Z;
    public final int kind;

    public m_2(MediaWorker worker, Bitmap bitmap, M0.s_2 format, int kind) {
        this.X = worker;
        this.Y = bitmap;
        this.Z = format;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((e2.b0_2) X.target).i = 100;
    }
}
