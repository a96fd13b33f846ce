// Stand-in for Guava's Preconditions under a shortened name: e/h/c checkArgument, q checkState.
package S4;

public class X5_2 {
    public static void e(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void h(boolean expression, String template, Object argument) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(template, argument));
        }
    }

    public static void c(long argument, String template, boolean expression) {
        h(expression, template, argument);
    }

    public static void q(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
