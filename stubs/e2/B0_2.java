// Stand-in for Media3's VideoEncoderSettings: a = bitrate, b = bitrate mode (the other settings are left at their defaults).
package e2;

public final class B0_2 {
    public final int a;
    public final int b;

    public B0_2(int bitrate, int bitrateMode, int profile, int level, float iFrameIntervalSeconds, int operatingRate, int priority, long repeatPreviousFrameIntervalUs, int maxBFrames, int numNonBidirectionalTemporalLayers, int numBidirectionalTemporalLayers) {
        a = bitrate;
        b = bitrateMode;
    }
}
