// Stand-in for Media3's decoder CryptoInfo: i = the framework MediaCodec.CryptoInfo.
package G2;

import android.media.MediaCodec;

public class b_2 {
    public final MediaCodec.CryptoInfo i = new MediaCodec.CryptoInfo();
}
