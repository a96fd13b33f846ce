// Stand-in for Guava's ImmutableList.of(element) under a shortened name.
package S4;

import java.util.Objects;

public final class c5_2 {
    private c5_2() {
    }

    public static d5.s0_2 c(Object element) {
        return new d5.s0_2(Objects.requireNonNull(element));
    }
}
