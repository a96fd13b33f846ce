// Stand-in for a Media3 internal playback thread: j = its handler wrapper, d() is its thread check (any thread passes here).
package e2;

public class z0 {
    public P0.K_2 j;

    public void d() {
    }
}
