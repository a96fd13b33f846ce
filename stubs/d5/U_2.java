// Stand-in for Guava's RegularImmutableMap under a shortened name: Y is the empty map.
package d5;

import java.util.Collections;
import java.util.Map;

public final class U_2 {
    public static final Map Y = Collections.emptyMap();

    private U_2() {
    }
}
