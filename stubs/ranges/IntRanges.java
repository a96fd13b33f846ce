// Stand-in for Kotlin's RangesKt.until(int, int).
package ranges;

public final class IntRanges {
    private IntRanges() {
    }

    public static k7.a_2 until(int from, int to) {
        return S4.R6_2.e(from, to);
    }
}
