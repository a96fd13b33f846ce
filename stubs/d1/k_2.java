// Stand-in for Media3's MediaCodecAdapter: a() = the codec it drives.
package d1;

import android.media.MediaCodec;

public interface k_2 {
    MediaCodec a();
}
