// Stand-in for kotlin.ranges.IntRange under its shortened name (step 1).
package k7;

import java.util.Iterator;

public class a_2 implements Iterable<Integer> {
    public final int first;
    public final int last;

    public a_2(int first, int last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new iteration.StepIterator(first, last);
    }
}
