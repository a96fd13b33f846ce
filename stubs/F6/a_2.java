// Stand-in for a library map of sessions.
package F6;

import java.util.HashMap;

public class a_2<K, V> extends HashMap<K, V> {
}
