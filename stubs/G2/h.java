// Stand-in for Flutter's FlutterEngineCache: b = the shared instance, a = engines by id.
package G2;

import java.util.HashMap;
import java.util.Map;

public class h {
    public static h b;
    public final Map<String, t6.c_2> a = new HashMap<>();

    public h(int kind) {
    }
}
