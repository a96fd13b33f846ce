// Stand-in for kotlin.jvm.internal.Intrinsics under its shortened name: a areEqual, b checkNotNull,
// d checkNotNullExpressionValue, e checkNotNullParameter.
package h7;

import kotlin.jvm.internal.Intrinsics;

public final class h {
    private h() {
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void d(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(Object value, String name) {
        if (value == null) {
            throw parameterIsNull(name);
        }
    }

    // Kotlin's message for a null parameter, naming the method that called the check (two frames up).
    public static NullPointerException parameterIsNull(String name) {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        return new NullPointerException("Parameter specified as non-null is null: method " + caller.getClassName() + "."
                + caller.getMethodName() + ", parameter " + name);
    }
}
