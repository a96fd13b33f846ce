// Stand-in for Kotlin's CollectionsKt.listOf(vararg) under a shortened name.
package U6;

import java.util.List;

public final class j_2 {
    private j_2() {
    }

    public static <T> List<T> b(T[] elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }
}
