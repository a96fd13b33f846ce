// Stand-in for androidx.collection's SimpleArrayMap.
package d0;

import java.util.HashMap;

public final class j_2 extends HashMap<Object, Object> {
    public j_2(int capacity) {
        super(capacity);
    }
}
