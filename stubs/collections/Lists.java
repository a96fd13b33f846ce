// Stand-in for Kotlin's CollectionsKt.mutableListOf(vararg).
package collections;

import java.util.List;

public final class Lists {
    private Lists() {
    }

    public static List newArrayList(Object[] items) {
        return kotlin.collections.CollectionsKt.mutableListOf(items);
    }
}
