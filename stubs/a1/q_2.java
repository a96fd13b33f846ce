// Stand-in for Media3's HlsSampleStreamWrapper: O0 = its track groups, f() checks that it is prepared.
package a1;

public class q_2 {
    public k1.i0_2 O0;

    public void f() {
        if (O0 == null) {
            throw new IllegalStateException();
        }
    }
}
