// Stand-in for kotlin.collections.EmptyList under its shortened name: X is the instance.
package U6;

import java.util.List;

public final class u_2 {
    public static final List X = kotlin.collections.CollectionsKt.emptyList();

    private u_2() {
    }
}
