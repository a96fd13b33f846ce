// Stand-in for Media3's AsynchronousMediaCodecAdapter.Factory (also a chunk-writer holder elsewhere): Y/Z the two thread
// suppliers (or callback and writer), X an option flag; c creates the adapter (here through the synchronous factory).
package G;

import java.io.IOException;

public final class c_2 {
    public Object Y;
    public Object Z;
    public boolean X;

    public d1.k_2 c(B.a_2 configuration) throws IOException {
        return new T0.r_2().c(configuration);
    }
}
