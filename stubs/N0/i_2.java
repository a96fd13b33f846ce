// Stand-in for Media3's AudioProcessor.AudioFormat: sample rate, channel count, encoding (2 = 16-bit PCM).
package N0;

public final class i_2 {
    public final int sampleRate;
    public final int channelCount;
    public final int encoding;

    public i_2(int sampleRate, int channelCount, int encoding) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.encoding = encoding;
    }
}
