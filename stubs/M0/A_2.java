// Stand-in for Media3's MediaItem.ClippingConfiguration: a() = buildUpon().
package M0;

public final class A_2 {
    public final long start;
    public final long end;

    public A_2(z_2 builder) {
        start = builder.start;
        end = builder.end;
    }

    public z_2 a() {
        // Only start and end carry over here, while Media3's buildUpon also copies the key-frame
        // and live-window flags.
        return new z_2().c(start).b(end);
    }
}
