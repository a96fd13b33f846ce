// Stand-in for Kotlin's MapsKt.mapOf(vararg Pair) over core.KeyValue pairs.
package collections;

import java.util.Map;

public final class Maps {
    private Maps() {
    }

    public static Map mapOf(core.KeyValue[] pairs) {
        kotlin.Pair[] converted = new kotlin.Pair[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            converted[i] = new kotlin.Pair(pairs[i].first, pairs[i].second);
        }
        return kotlin.collections.MapsKt.mapOf(converted);
    }
}
