// Stand-in for Guava's ImmutableList under a shortened name: k0 is the empty list.
package d5;

import java.util.AbstractList;
import java.util.RandomAccess;

public final class s0_2 extends AbstractList<Object> implements RandomAccess {
    public static final s0_2 k0 = new s0_2();
    private final Object[] elements;

    public s0_2(Object... elements) {
        this.elements = elements;
    }

    @Override
    public Object get(int index) {
        return elements[index];
    }

    @Override
    public int size() {
        return elements.length;
    }
}
