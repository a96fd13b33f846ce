// Stand-in for Media3's MediaCodecBufferEnqueuer: start, flush, shutdown, e queue input, c queue secure input, setParameters, g error check.
package d1;

import android.os.Bundle;

public interface l_2 {
    void start();

    void flush();

    void shutdown();

    void e(int index, int size, long presentationTimeUs, int flags);

    void c(int index, G2.b_2 info, long presentationTimeUs, int flags);

    void setParameters(Bundle parameters);

    void g();
}
