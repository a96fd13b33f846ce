package unnamed;

/**
 * Bitrate settings of the stop-motion export: a = bitrate in bits per second, b = bitrate mode
 * (1 = variable, 2 = constant).
 */
public final class a_2 {
    public final int a;
    public final int b;

    public a_2(int a, int b) {
        this.a = a;
        this.b = b;
    }
}
