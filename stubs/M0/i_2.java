// Stand-in for Media3's ColorInfo: i = SRGB_BT709_FULL.
package M0;

public final class i_2 {
    public static final i_2 i = new i_2();
}
