// Stand-in for Kotlin's MathKt under a shortened name: a roundToInt, c roundToLong.
package S4;

import kotlin.math.MathKt;

public final class O6_2 {
    private O6_2() {
    }

    public static int a(double value) {
        return MathKt.roundToInt(value);
    }

    public static long c(double value) {
        return MathKt.roundToLong(value);
    }
}
