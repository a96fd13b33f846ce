// Stand-in for kotlin.ranges.IntProgressionIterator as the speech helper names it: hasMore is hasNext.
package iteration;

public final class StepIterator extends k7.b_2 {
    public boolean hasMore;

    public StepIterator(int first, int last) {
        super(first, last);
        hasMore = Z;
    }

    @Override
    public int nextInt() {
        int value = super.nextInt();
        hasMore = Z;
        return value;
    }
}
