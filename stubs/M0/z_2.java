// Stand-in for Media3's MediaItem.ClippingConfiguration.Builder: c sets the start position, b the end position.
package M0;

public final class z_2 {
    public long start;
    public long end = Long.MIN_VALUE;

    public z_2 c(long startPosition) {
        start = startPosition;
        return this;
    }

    public z_2 b(long endPosition) {
        end = endPosition;
        return this;
    }
}
