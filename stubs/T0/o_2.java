// Stand-in for Media3's DebugTraceUtil: a = the recorded trace events (tracing is off here).
package T0;

import java.util.LinkedHashMap;
import java.util.Map;

public final class o_2 {
    public static final Map a = new LinkedHashMap();
}
