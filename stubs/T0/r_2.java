// Stand-in for Media3's SynchronousMediaCodecAdapter.Factory: c creates a decoder for the configured format.
package T0;

import android.media.MediaCodec;

import java.io.IOException;

public final class r_2 {
    public d1.k_2 c(B.a_2 configuration) throws IOException {
        MediaCodec codec = MediaCodec.createDecoderByType(configuration.c.o);
        return () -> codec;
    }
}
