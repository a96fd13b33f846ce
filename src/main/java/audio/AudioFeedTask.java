package audio;

import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Writes the 16 kHz mono samples as 16-bit little-endian PCM into the write end [1] of the
 * recognizer pipe, then closes it so the recognizer sees the end of the audio. Kind 1 is the only
 * kind created. Once the session closes the read end, writing fails and feeding stops.
 */
public final class AudioFeedTask implements Runnable {
    public final int kind;
    public final ParcelFileDescriptor[] pipe;
    public final short[] samples;

    public AudioFeedTask(int kind, ParcelFileDescriptor[] pipe, short[] samples) {
        this.kind = kind;
        this.pipe = pipe;
        this.samples = samples;
    }

    @Override
    public void run() {
        ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asShortBuffer().put(samples);
        try (OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1])) {
            out.write(bytes.array());
        } catch (IOException e) {
            Log.i("VelvevoSpeech", "audio feed stopped: " + e);
        }
    }
}
