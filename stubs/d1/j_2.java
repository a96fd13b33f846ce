// Stand-in for Media3's MediaCodecAdapter.Factory: c(configuration) creates an adapter.
package d1;

import java.io.IOException;

public interface j_2 {
    k_2 c(B.a_2 configuration) throws IOException;
}
