// Stand-in for Guava's ImmutableCollection.Builder under a shortened name: a adds; the builder is its own list.
package d5;

import java.util.ArrayList;

public class O_2 extends ArrayList<Object> {
    public O_2(int expectedSize) {
        super(expectedSize);
    }

    public O_2 a(Object element) {
        add(element);
        return this;
    }
}
