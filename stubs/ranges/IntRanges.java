// Stand-in for Kotlin's RangesKt.until(int, int), iterated by an iteration.StepIterator.
package ranges;

import iteration.StepIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class IntRanges {
    private IntRanges() {
    }

    public static Iterable<Integer> until(int from, int to) {
        IntRange range = RangesKt.until(from, to);
        return () -> new StepIterator(range.getFirst(), range.getLast());
    }
}
