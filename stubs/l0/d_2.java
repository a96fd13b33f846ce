// Stand-in for AndroidX core's TypefaceCompat: a is the implementation in use.
package l0;

public final class d_2 {
    public static final S4.T6_2 a = new S4.T6_2();

    private d_2() {
    }
}
