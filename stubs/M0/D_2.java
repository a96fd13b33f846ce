// Stand-in for Media3's MediaItem.LiveConfiguration (all defaults).
package M0;

public final class D_2 {
    public D_2(C_2 builder) {
    }
}
