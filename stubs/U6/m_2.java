// Stand-in for Kotlin's CollectionsKt under a shortened name: i throwIndexOverflow, e lastIndex.
package U6;

import java.util.List;

public final class m_2 {
    private m_2() {
    }

    public static void i() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static int e(List list) {
        return kotlin.collections.CollectionsKt.getLastIndex(list);
    }
}
