// Stand-in for kotlin.jvm.internal.Intrinsics' null checks as the media replies name them.
package checks;

import kotlin.jvm.internal.Intrinsics;

public final class Require {
    private Require() {
    }

    public static void notNullParam(Object value, String name) {
        if (value == null) {
            throw runtime.Checks.parameterIsNull(name);
        }
    }

    public static void notNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void notNullValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
