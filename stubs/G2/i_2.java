// Stand-in for AndroidX Work's Data: the key-value input of a work request (c = Data.EMPTY).
package G2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class i_2 {
    public static final i_2 c = new i_2(Collections.emptyMap());
    private final Map<String, Object> values;

    public i_2(Map<String, ?> values) {
        this.values = new HashMap<>(values);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }
}
