// Stand-in for Kotlin's SetsKt.setOf(vararg) under a shortened name.
package U6;

import java.util.Set;

public final class D_2 {
    private D_2() {
    }

    public static <T> Set<T> c(T[] elements) {
        return kotlin.collections.SetsKt.setOf(elements);
    }
}
