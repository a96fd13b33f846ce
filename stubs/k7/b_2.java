// Stand-in for kotlin.ranges.IntProgressionIterator under its shortened name (step 1): Z is hasNext.
package k7;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class b_2 implements Iterator<Integer> {
    private final int last;
    private int next;
    public boolean Z;

    public b_2(int first, int last) {
        this.last = last;
        this.Z = first <= last;
        this.next = Z ? first : last;
    }

    public int nextInt() {
        int value = next;
        if (value == last) {
            if (!Z) {
                throw new NoSuchElementException();
            }
            Z = false;
        } else {
            next++;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return Z;
    }

    @Override
    public Integer next() {
        return nextInt();
    }
}
