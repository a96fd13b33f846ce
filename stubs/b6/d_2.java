// Stand-in for a recording library's asynchronous PCM-to-AAC encoder thread (k0 codec name, Z input format).
package b6;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.HandlerThread;

public class d_2 extends HandlerThread {
    public final String k0;
    public final MediaFormat Z;
    public final Source X;
    public final Output Y;
    public float p0;
    public MediaCodec m0;
    public Object n0;
    public Exception error;

    public d_2(String codecName, MediaFormat format, Source source, Output output) {
        super("AudioEncoder");
        this.k0 = codecName;
        this.Z = format;
        this.X = source;
        this.Y = output;
    }

    public void d(Exception e) {
        error = e;
        quitSafely();
    }

    public static final class Source {
        public final Object a;

        public Source(Object a) {
            this.a = a;
        }
    }

    public interface Output {
        Object d(Object source);
    }
}
