package app.stopmotion;

/**
 * Bitrate settings of the stop-motion export: bitrate in bits per second and bitrate mode (1 =
 * variable, 2 = constant).
 */
public final class BitrateSettings {
    public final int bitrate;
    public final int mode;

    public BitrateSettings(int bitrate, int mode) {
        this.bitrate = bitrate;
        this.mode = mode;
    }
}
