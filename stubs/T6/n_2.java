// Stand-in for kotlin.Unit under its shortened name: a is the instance.
package T6;

public final class n_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private n_2() {
    }
}
