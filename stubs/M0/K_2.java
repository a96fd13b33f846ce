// Stand-in for Media3's MediaMetadata: B = EMPTY.
package M0;

public final class K_2 {
    public static final K_2 B = new K_2();
}
