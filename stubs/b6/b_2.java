// Stand-in for the encoder thread's MediaCodec.Callback.
package b6;

import android.media.MediaCodec;
import android.media.MediaFormat;

public class b_2 extends MediaCodec.Callback {
    public final d_2 X;

    public b_2(d_2 encoder) {
        this.X = encoder;
    }

    @Override
    public void onInputBufferAvailable(MediaCodec codec, int index) {
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        codec.releaseOutputBuffer(index, false);
    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {
        X.d(e);
    }

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
    }
}
