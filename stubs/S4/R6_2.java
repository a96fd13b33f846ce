// Stand-in for Kotlin's RangesKt under a shortened name: b coerceAtLeast, c/d coerceIn, e until; a boxes a double.
package S4;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class R6_2 {
    private R6_2() {
    }

    public static Object a(double value) {
        return value;
    }

    public static float b(float value, float minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    public static int c(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    public static long d(long value, long minimum, long maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    public static k7.a_2 e(int from, int to) {
        IntRange range = RangesKt.until(from, to);
        return new k7.a_2(range.getFirst(), range.getLast());
    }
}
