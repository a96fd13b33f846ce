// Stand-in for kotlin.collections.EmptyList: LIST is the instance.
package collections;

import java.util.List;

public final class EmptyValues {
    public static final List LIST = kotlin.collections.CollectionsKt.emptyList();

    private EmptyValues() {
    }
}
