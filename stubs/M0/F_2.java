// Stand-in for Media3's MediaItem.RequestMetadata: a = EMPTY.
package M0;

public final class F_2 {
    public static final F_2 a = new F_2();
}
