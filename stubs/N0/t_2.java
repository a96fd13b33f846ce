// Stand-in for Media3's SonicAudioProcessor: j speed, d configure (16-bit PCM only), h flush, e end of input,
// c output (nothing is queued through the stand-in, so it stays empty), a ended, reset.
package N0;

import java.nio.ByteBuffer;

public final class t_2 {
    private static final ByteBuffer EMPTY = ByteBuffer.allocateDirect(0);
    private float speed = 1f;
    private boolean inputEnded;

    public t_2(boolean keepPitch) {
    }

    public void j(float speed) {
        this.speed = speed;
    }

    public i_2 d(i_2 format) throws k_2 {
        if (format.encoding != 2) {
            throw new k_2(format);
        }
        return format;
    }

    public void h(j_2 metadata) {
        inputEnded = false;
    }

    public ByteBuffer c() {
        return EMPTY;
    }

    public void e() {
        inputEnded = true;
    }

    public boolean a() {
        return inputEnded;
    }

    public void reset() {
        speed = 1f;
        inputEnded = false;
    }
}
