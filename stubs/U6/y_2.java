// Stand-in for Kotlin's MapsKt under a shortened name: e mapOf(vararg Pair), f linkedMapOf(Pair), over T6.g_2 pairs.
package U6;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

public final class y_2 {
    private y_2() {
    }

    public static <K, V> Map<K, V> e(T6.g_2[] pairs) {
        Pair[] converted = new Pair[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            converted[i] = new Pair(pairs[i].X, pairs[i].Y);
        }
        return kotlin.collections.MapsKt.mapOf(converted);
    }

    public static <K, V> LinkedHashMap<K, V> f(T6.g_2 pair) {
        return kotlin.collections.MapsKt.linkedMapOf(new Pair(pair.X, pair.Y));
    }
}
