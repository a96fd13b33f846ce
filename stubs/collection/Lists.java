// Stand-in for Kotlin's CollectionsKt.firstOrNull(List).
package collection;

import java.util.List;

public final class Lists {
    private Lists() {
    }

    public static <T> T firstOrNull(List<T> list) {
        return kotlin.collections.CollectionsKt.firstOrNull(list);
    }
}
