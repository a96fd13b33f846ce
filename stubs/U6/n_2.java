// Stand-in for Kotlin's CollectionsKt.collectionSizeOrDefault(iterable, 10) under a shortened name.
package U6;

import java.util.Collection;

public final class n_2 {
    private n_2() {
    }

    public static int j(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
