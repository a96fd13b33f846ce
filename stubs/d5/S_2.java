// Stand-in for Guava's ImmutableList.Builder under a shortened name: c adds all; the builder is its own list.
package d5;

import java.util.Collection;

public class S_2 extends O_2 {
    public S_2(int expectedSize) {
        super(expectedSize);
    }

    public S_2 c(Collection elements) {
        addAll(elements);
        return this;
    }
}
