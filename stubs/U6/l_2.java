// Stand-in for Kotlin's CollectionsKt.toMutableList(Collection) under a shortened name.
package U6;

import java.util.ArrayList;
import java.util.Collection;

public final class l_2 {
    private l_2() {
    }

    public static ArrayList K(Collection items) {
        return (ArrayList) kotlin.collections.CollectionsKt.toMutableList(items);
    }
}
