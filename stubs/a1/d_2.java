// Stand-in for a Media3 value object (new d_2(5, 1.0f, false, 0)).
package a1;

public final class d_2 {
    public d_2(int a, float b, boolean c, int d) {
    }
}
